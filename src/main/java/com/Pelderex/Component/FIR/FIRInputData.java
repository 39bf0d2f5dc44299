/*
 * Mutable holder for one captured fingerprint image and its attributes, filled through setters and
 * then passed in a list to FormFIR.ConstructFIRImage. That method reads the image, width, height,
 * finger position, quality and impression type of each entry. The position must be non-null,
 * quality must be within 1 to 100, and width and height must each fit in two bytes.
 */
package com.Pelderex.Component.FIR;

public class FIRInputData {

	/**
	 * Image bytes copied unchanged after the 14-byte image header; their length plus 14 becomes
	 * the length of the image record.
	 */
	private byte[] image;
	private int height;
	private int width;
	private int Resolution;
	private int depth;
	private GeneralData.FingerPrintImpressionType imageImpressionType;
	/**
	 * Entries that share a position are counted together to give the number of views, and they are
	 * numbered in list order.
	 */
	private GeneralData.FingerPrintPosition fpposition;
	private int iNumberOfViews;
	private int viewNumber;
	private int ImageQuality;
	private GeneralData.FingerPrintCompressionAlgo fingercompressionalgo;
	
	
	
    public FIRInputData() {
    	
    }
  

	public byte[] getImage() {
		return image;
	}
	
	public void setImage(byte[] image) {
		this.image = image;
	}
	
	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getResolution() {
		return Resolution;
	}

	public void setResolution(int resolution) {
		Resolution = resolution;
	}

	public int getDepth() {
		return depth;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

	public GeneralData.FingerPrintImpressionType getImageType() {
		return imageImpressionType;
	}

	public void setImageType(GeneralData.FingerPrintImpressionType imageImpressionType) {
		this.imageImpressionType = imageImpressionType;
	}

	public GeneralData.FingerPrintPosition getFpposition() {
		return fpposition;
	}

	public void setFpposition(GeneralData.FingerPrintPosition fpposition) {
		this.fpposition = fpposition;
	}

	public int getiNumberOfViews() {
		return iNumberOfViews;
	}

	public void setiNumberOfViews(int iNumberOfViews) {
		this.iNumberOfViews = iNumberOfViews;
	}

	public int getViewNumber() {
		return viewNumber;
	}

	public void setViewNumber(int viewNumber) {
		this.viewNumber = viewNumber;
	}

	public int getImageQuality() {
		return ImageQuality;
	}

	public void setImageQuality(int imageQuality) {
		ImageQuality = imageQuality;
	}

	public GeneralData.FingerPrintCompressionAlgo getFingercompressionalgo() {
		return fingercompressionalgo;
	}

	public void setFingercompressionalgo(GeneralData.FingerPrintCompressionAlgo fingercompressionalgo) {
		this.fingercompressionalgo = fingercompressionalgo;
	}


}
