package com.admin.sole.raiskid.media;

import android.graphics.ImageDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;

/**
 * Robolectric's legacy (non-native) graphics decode ImageDecoder sources from streams, bytes and assets, but not the
 * file-descriptor form Android 15 takes for a file (ImageDecoder.createSource(File), used by
 * MediaStore.Images.Media.insertImage(resolver, path, ...)): there the decoder came back null. This reads that file
 * through the same stream decoder (javax.imageio), so pictures on disk decode the same on every machine.
 */
@Implements(value = ImageDecoder.class, isInAndroidSdk = false, minSdk = 34)
public class FileImageDecoderShadow extends ShadowImageDecoder {

	@Implementation
	protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src) {
		return ImageDecoder_nCreateInputStream(new FileInputStream(fd), new byte[8192], src);
	}
}
