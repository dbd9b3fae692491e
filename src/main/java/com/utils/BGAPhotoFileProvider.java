package com.utils;

import androidx.core.content.FileProvider;

/**
 * The FileProvider behind authority com.cd.tyms.quanquanhuanchang.bga_photo_picker.file_provider.
 */
public class BGAPhotoFileProvider extends FileProvider {
}
