package com.solretra.android.mlivecams.Engine;

public interface ImageReceiver {
	
	
	/**
	 * This is to be implemented by any object that is interested 
	 * in receiving JPEG images from MJPEG stream...
	 * @param imgData
	 * @param startPos
	 * @param Len
	 * @param mimeType
	 * @param CamUrl
	 */
	public void handleImage(byte[] imgData,int startPos,int Len,String mimeType,String CamUrl);
}
