/*
 * Builds multipart/form-data POST bodies by hand over HttpURLConnection and returns the reply
 * text. Both upload methods set the same headers (login key, device name, app version), then write
 * text parts, file parts and the closing boundary in that order. They read the body only on HTTP
 * 200, and otherwise return the string "404". The compressed variant decodes each file as a
 * bitmap, turns it by readExifAngle through rotateBitmap, and re-encodes it with compressBitmap
 * before streaming. Each call blocks its thread until the reply is read.
 */
package com.admin.sole.raiskid.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import com.admin.sole.raiskid.action.MChatApplication;
import com.admin.sole.raiskid.bean.LoginInfo;
import com.admin.sole.raiskid.utils.AppUtils;
import com.nostra13.universalimageloader.utils.L;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.activation.MimetypesFileTypeMap;

public class HttpUploader {
	/**
	 * The same boundary goes into the Content-Type header and into every part delimiter, so the
	 * two must always match.
	 */
	final private static String BOUNDARY = "---------------------------123821742118716";
	final static private String prefix = "--" ;
	final static private String end = "\r\n" ;
	final static private String MULTIPART_FORM_DATA = "multipart/form-data";
	/**
	 * 以 multipart 表单上传参数和文件，未得到 200 响应时返回 "404"
	 *
	 * @param actionUrl 请求地址
	 * @param params    表单参数
	 * @param fileMaps  字段名与文件路径
	 * @return 响应内容
	 */
	public static String uploadFormData(String actionUrl,
										Map<String, String> params,
										Map<String, String> fileMaps) {

		HttpURLConnection conn = null;
		String key = null;
		String value = null;
		// Stays "404" unless a 200 reply is read, so bad URLs, timeouts, I/O errors and non-200
		// codes all return this same string.
		String resultString = "404";
		try {
			URL url = new URL(actionUrl);
			conn = (HttpURLConnection) url.openConnection();
			// 10 seconds to connect and 50 seconds to read; the compressed variant allows 20
			// seconds to connect.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(50000);
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("User-Agent",
					"Mozilla/5.0 (Windows; U; Windows NT 6.1; zh-CN; rv:1.9.2.6)");
			conn.setRequestProperty("Content-Type", MULTIPART_FORM_DATA + "; boundary=" + BOUNDARY);
			conn.setRequestProperty("AuthenticationKey", LoginInfo.getInstance().LoginKey);
			conn.setRequestProperty("platform", AppUtils.getDeviceName());
			conn.setRequestProperty("version", AppUtils.getAppVersionName(MChatApplication.appContext));
			// getOutputStream opens the connection, so every request header must be set before
			// this line.
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

			if (params != null) {

				StringBuffer strBuf = new StringBuffer();
				for (Map.Entry<String, String> entry : params.entrySet()) {

					key = entry.getKey();
					value = entry.getValue();
					// A field whose value is null gets no part at all, while an empty string is
					// still sent as an empty part.
					if (value == null) {
						continue;
					}

					// Each part opens with CRLF, "--", the boundary and CRLF. Because values are
					// appended without a trailing newline, that leading CRLF also ends the
					// previous part's value.
					strBuf.append(end);
					strBuf.append(prefix);
					strBuf.append(BOUNDARY);
					strBuf.append(end);
					strBuf.append("Content-Disposition: form-data; name=\"" + key + "\"\r\n\r\n");
					strBuf.append(value);

				}
				Log.d("result", "formUpload:" + params.keySet());
				// All text parts are collected first and written in one call, encoded with the
				// platform default charset.
				dos.write(strBuf.toString().getBytes());
			}
			if (fileMaps != null) {
				String fName = "";
				String type;
				File file = null;
				for (Map.Entry<String, String> fmap : fileMaps.entrySet()) {
					key = fmap.getKey();
					value = fmap.getValue();
					if (value == null) {
						continue;
					}
					// Blank or whitespace-only paths are skipped like null ones, so no part is
					// written for them.
					if (value.trim().length() == 0) {
						continue;
					}
					file = new File(value);

					L.d("上传图片大小为" + file.length());
					// 注册和更新头像接口的文件名补上 .png
					if (actionUrl.trim().equals(ApiUrls.registerUrl.trim())
							|| actionUrl
							.trim()
							.equals(ApiUrls.registerUrl.trim())
							|| actionUrl
							.equals(ApiUrls.updateUserHeadImgUrl)) {
						// Only for the register and head-image URLs, names of three or more
						// characters get ".png" appended, e.g. "a.jpg" becomes "a.jpg.png".
						// Two-character names such as "ab" stay as they are.
						if (file.getName() != null
								&& file.getName().length() > 2) {
							fName = file.getName().trim() + ".png";
						} else {
							fName = (file.getName());
						}
					} else {
						fName = file.getName();
					}
					// The MIME type is guessed from the file name. It is then forced to image/png
					// for names ending in .png, and falls back to application/octet-stream when
					// the guess is empty.
					type = new MimetypesFileTypeMap().getContentType(file);
					if (fName.endsWith(".png")) {
						type = "image/png";
					}

					if (type == null || type.equals("")) {
						type = "application/octet-stream";
					}
					StringBuffer strBuf = new StringBuffer();
					strBuf.append(end).append(prefix).append(BOUNDARY).append(end);
					strBuf.append("Content-Disposition: form-data; name="
							+ "\"" + key + "\"" + "; filename=" + "\"" + fName
							+ "\"" + "\r\n");
					strBuf.append("Content-Type:" + type + "\r\n\r\n");
					dos.write(strBuf.toString().getBytes());
					// A missing file still gets its part header, so the server receives that field
					// with empty content.
					if (file.exists()) {
						DataInputStream in = new DataInputStream(
								new FileInputStream(file));
						try {
							int bytes = 0;
							byte[] bufferOut = new byte[1024];
							// Copies the file in 1024-byte chunks, so the whole file is never held
							// in memory.
							while ((bytes = in.read(bufferOut)) != -1) {
								dos.write(bufferOut, 0, bytes);

							}
						} finally {
							in.close();
						}
					}
				}
			}

			// The closing delimiter adds "--" after the boundary, giving CRLF--boundary--CRLF,
			// which ends the multipart body.
			byte[] endData = (end + prefix + BOUNDARY + prefix + end)
					.getBytes();
			dos.write(endData);
			dos.flush();
			dos.close();
			// getResponseCode completes the request and waits for the server's status line.
			Log.e("FormUpload",
					"getResponseCode()========" + conn.getResponseCode());

			if (conn.getResponseCode()==HttpURLConnection.HTTP_OK) {

				StringBuffer sb = new StringBuffer();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(conn.getInputStream()));
				String line;
				// readLine drops line endings and each line gets "\n" appended, so a non-empty
				// result always ends with a newline.
				while ((line = reader.readLine()) != null) {
					sb.append(line);
					sb.append("\n");
				}
				resultString = sb.toString();
				reader.close();
			}

		} catch (Exception e) {
			Log.e("FormUpload", "发送POST请求出错。==" + actionUrl);
			e.printStackTrace();
		} finally {
			// Runs on success and on failure, freeing the connection either way.
			if (conn != null) {
				conn.disconnect();
			}
		}
		Log.e("FormUpload", "====return==3.." + resultString);
		return resultString;
	}

	/**
	 * 与 uploadFormData 相同，但文件按图片读取，校正旋转并压缩后上传
	 */
	public static String uploadFormDataCompressed(String actionUrl,
										Map<String, String> params,
										Map<String, String> fileMaps) {

		HttpURLConnection conn = null;
		String key = null;
		String value = null;
		String resultString = "404";
		try {
			URL url = new URL(actionUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(50000);
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("User-Agent",
					"Mozilla/5.0 (Windows; U; Windows NT 6.1; zh-CN; rv:1.9.2.6)");
			conn.setRequestProperty("Content-Type", MULTIPART_FORM_DATA + "; boundary=" + BOUNDARY);
			conn.setRequestProperty("AuthenticationKey", LoginInfo.getInstance().LoginKey);
			conn.setRequestProperty("platform", AppUtils.getDeviceName());
			conn.setRequestProperty("version", AppUtils.getAppVersionName(MChatApplication.appContext));
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

			if (params != null) {

				StringBuffer strBuf = new StringBuffer();
				for (Map.Entry<String, String> entry : params.entrySet()) {
					key = entry.getKey();
					value = entry.getValue();
					if (value == null) {
						continue;
					}

					strBuf.append(end);
					strBuf.append(prefix);
					strBuf.append(BOUNDARY);
					strBuf.append(end);
					strBuf.append("Content-Disposition: form-data; name=\"" + key + "\"\r\n\r\n");
					strBuf.append(value);
				}
				dos.write(strBuf.toString().getBytes());
			}

			if (fileMaps != null) {
				String fName = "";
				String type;
				File file = null;
				for (Map.Entry<String, String> fmap : fileMaps.entrySet()) {
					key = fmap.getKey();
					value = fmap.getValue();

					if (value == null) {
						continue;
					}
					// Stricter than uploadFormData: paths shorter than two characters after
					// trimming are skipped, not only blank ones.
					if (value.trim().length() < 2) {
						continue;
					}
					file = new File(value);
					// Here ".png" is appended for the register and head-image URLs whatever the
					// name's length.
					if (actionUrl.trim().equals(ApiUrls.registerUrl.trim())
							|| actionUrl.equals(ApiUrls.updateUserHeadImgUrl)) {
						fName = file.getName().trim() + ".png";
					} else {
						fName = file.getName();
					}

					type = new MimetypesFileTypeMap().getContentType(file);
					if (fName.endsWith(".png")) {
						type = "image/png";
					}

					if (type == null || type.equals("")) {
						type = "application/octet-stream";
					}
					StringBuffer strBuf = new StringBuffer();
					strBuf.append(end).append(prefix).append(BOUNDARY).append(end);
					strBuf.append("Content-Disposition: form-data; name="
							+ "\"" + key + "\"" + "; filename=" + "\"" + fName
							+ "\"" + "\r\n");
					strBuf.append("Content-Type:" + type + "\r\n\r\n");
					dos.write(strBuf.toString().getBytes());
					if (file.exists()) {
						Log.e("ImageUpload",
								"file.name==========="
										+ file.getAbsolutePath());
						// A file BitmapFactory cannot decode yields null. rotateBitmap then
						// throws, the catch below takes it, and the method returns "404".
						Bitmap bitmap = BitmapFactory.decodeFile(file
								.getAbsolutePath());
						// 按 EXIF 方向旋转后再压缩
						int angle = readExifAngle(file.getAbsolutePath());
						Bitmap bitmap2 = rotateBitmap(angle, bitmap);
						DataInputStream in = new DataInputStream(
								compressBitmap(bitmap2));
						// The bytes streamed here are the re-encoded JPEG, not the original file
						// contents.
						int bytes = 0;
						byte[] bufferOut = new byte[1024];
						while ((bytes = in.read(bufferOut)) != -1) {
							dos.write(bufferOut, 0, bytes);

						}
						in.close();
					}
				}

			}

			byte[] endData = (end + prefix + BOUNDARY + prefix + end)
					.getBytes();
			dos.write(endData);
			dos.flush();
			dos.close();
			Log.e("ImageUpload",
					"getResponseCode()=======" + conn.getResponseCode());
			if (conn.getResponseCode()==HttpURLConnection.HTTP_OK) {

				StringBuffer sb = new StringBuffer();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(conn.getInputStream()));
				String line;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
					sb.append("\n");
				}
				resultString = sb.toString();
				reader.close();
			}

		} catch (Exception e) {
			Log.e("ImageUpload", "发送POST请求出错。==" + actionUrl);
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return resultString;
	}
	/**
	 * 以 JPEG 压缩图片，直到不超过约 3000KB
	 *
	 * @param image 图片
	 * @return 压缩后的数据流
	 */
	private static InputStream compressBitmap(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Encodes at quality 100 first and loops while the size exceeds 3000 KB by integer
		// division, i.e. at least 3001 × 1024 bytes. Successive passes use quality 100, 80, 60,
		// 40, 20 and 0.
		int options = 100;
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		while (baos.toByteArray().length / 1024 > 3000) {
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
			// After quality drops to 0 the guard stops decreasing it, so later passes repeat
			// quality 0.
			if (options > 10) {
				options -= 20;
			}

		}
		ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
		return bais;
	}

	/**
	 * 按角度旋转图片
	 *
	 * @param angle  角度
	 * @param bitmap 图片
	 * @return Bitmap
	 */
	public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		// The matrix rotates about the origin, and createBitmap fits the result to the rotated
		// bounds. For 90 or 270 degrees, width and height come out swapped, e.g. 400×300 becomes
		// 300×400.
		matrix.postRotate(angle);
		System.out.println("angle2=" + angle);
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}

	/**
	 * 读取照片 EXIF 中的旋转角度
	 *
	 * @param filepath 文件路径
	 * @return angle
	 */
	public static int readExifAngle(String filepath) {
		int angle = 0;

		try {
			ExifInterface exifInterface = new ExifInterface(filepath);
			// A missing orientation tag reads as ORIENTATION_NORMAL. That value and the mirrored
			// or transposed values match no case, so angle stays 0.
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					angle = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					angle = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					angle = 270;
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return angle;
	}

}
