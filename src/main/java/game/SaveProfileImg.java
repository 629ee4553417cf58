/*
 * Keeps one picture across runs as raw pixels in the record store named images. storeImagesInRMS
 * deletes and recreates the store and reads the picture's ARGB pixels through readPixels. It then
 * writes one record: pixel count, width, height, then every pixel, each as a four-byte int.
 * loadImage reads records back in that layout and rebuilds an Image. Both methods report failures
 * only by printing the stack trace, so callers never see an exception.
 */
package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class SaveProfileImg  {
	
	private static SaveProfileImg instance;
	
	public static SaveProfileImg getInstance() {
		if(instance == null){
			instance = new SaveProfileImg();
			}
		return instance;
	}
	/**
	 * readPixels compares each pixel's low 24 bits with this RGB value and clears the alpha of
	 * pixels that match.
	 */
	private static int colorMask	= 0xffffff;
	
	
	
	
	/**
	 * Rebuilds an image from every record, so the last one read wins; storeImagesInRMS leaves a
	 * single record. Returns null when the store is empty or cannot be opened.
	 */
	protected static Image loadImage() {
		 Image loadedImage = null;
         int imageData[] = null;
         int _imageWidth=0;
         int _imageHeight=0;
         try {
        	
        	 RecordStore rs = RecordStore.openRecordStore("images", true );	
        	 RecordEnumeration re = rs.enumerateRecords(null,null,true);
             try {
                 while(re.hasNextElement()) {
                     int i = re.nextRecordId();
                     byte[] raw = rs.getRecord(i);
                     ByteArrayInputStream bais = new ByteArrayInputStream(raw);
                     DataInputStream  dis  = new DataInputStream(bais);
                     int imageDataLen;
                     try {
                    	 imageDataLen = dis.readInt();
                    	 _imageWidth =dis.readInt();
                    	 _imageHeight =dis.readInt();
                    	 
                    	 imageData = new int[imageDataLen];
                    	  for( int count=0 ; count < imageDataLen; count++) {
                    	                 imageData[count] = dis.readInt();
                    	  }
                     } catch (EOFException eo) { 
                    	 eo.printStackTrace();
                     }
                     // createRGBImage is told to process alpha, so pixels cleared by readPixels
                     // come back fully transparent.
                     loadedImage = Image.createRGBImage(imageData, _imageWidth, _imageHeight, true);
                     System.gc();
                  }
             } catch (IOException ex) { 
            	 ex.printStackTrace(); 
            	 }
             rs.closeRecordStore();
             
         } catch (Exception e) 
         { 
        	 e.printStackTrace();
        	         	 
         }	 
         return loadedImage;
	}
	
	/**
	 * Copies the image's ARGB pixels with scanlength equal to width, then clears the alpha byte of
	 * every pure white pixel. For example, 0xFFFFFFFF becomes 0x00FFFFFF, while 0xFFFFFFFE stays
	 * opaque.
	 */
	private static void readPixels(int[] pixels,Image image, int width,int height, int imgLen) {
		image.getRGB(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < imgLen; i++) {
			if ((pixels[i] & 0xffffff) == colorMask) {
				pixels[i] &= 0xffffff;
			}
		}
	}
	
	public void storeImagesInRMS(Image imageCode) {
		int width, height;
		// The starting buffer holds 176 x 220 = 38720 pixels and is replaced below only when the
		// picture has more.
		int imgLen = 176*220;
		int[] pixels = new int[imgLen];
		Image image = null;
		try {
			try {
				// Deleting first leaves at most one record. The exception thrown when the store
				// does not exist yet is printed and ignored.
				RecordStore.deleteRecordStore("images");
			} catch (RecordStoreException ex) {
				ex.printStackTrace();
			}
			RecordStore rs = RecordStore.openRecordStore("images", true);
			try {
				for (int imgCount = 0; imgCount <= 0; imgCount++) {
				
					if (imageCode != null) {
					
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						DataOutputStream dos = new DataOutputStream(baos);
						image = imageCode;
						width = image.getWidth();
						height = image.getHeight();
						imgLen = width * height;
						if (imgLen > pixels.length) {
							pixels = new int[imgLen];
						}
						readPixels(pixels,image, width, height, imgLen);
						try {
							// A record takes 12 + 4 x width x height bytes, for example 19212
							// bytes for a 60 x 80 picture.
							dos.writeInt(imgLen);
							dos.writeInt(width);
							dos.writeInt(height);
							for (int count = 0; count < imgLen; count++) {
								dos.writeInt(pixels[count]);
							}
							System.gc();
						} catch (IOException ex) {
							ex.printStackTrace();
						}
						byte[] b = baos.toByteArray();
						rs.addRecord(b, 0, b.length);
					}
				}
			} finally {
				// Closed on every path, also when adding the record fails.
				rs.closeRecordStore();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	         
	 }
