/*
 * Builds a binary fingerprint record from a list of captured images. ConstructFIRImage first
 * counts the images at each finger position. It then calls FormImageRecord for each image, which
 * builds an image record with a 14-byte header in the imageData field. The records are grouped by
 * position and handed in ascending position order to FIR, which prepends a 32-byte header and
 * stores the result in FIRData. Each step returns a FIRErrorCode value, and callers should read
 * getFIRData only after PB_FIR_SUCCESS, because a failure leaves any earlier FIRData in place.
 */
package com.Pelderex.Component.FIR;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FormFIR {

	/**
	 * Output of the latest FormImageRecord call; ConstructFIRImage reads it right after each
	 * successful call, and it is null after a failed one.
	 */
	byte[] imageData = null;
	/**
	 * The finished record, replaced only when FIR succeeds.
	 */
	byte[] FIRData = null;

	public byte[] getFIRData() {
		return FIRData;
	}

	public void setFIRData(byte[] firData) {
		this.FIRData = firData;
	}
	
	/**
	 * iRecordLength must equal the summed lengths of arrImageRecordsData, because the array is
	 * sized to exactly 32 header bytes plus that total and the records are copied in back to back
	 * from offset 32. Checks run in the order length, resolution, finger count, then depth, and
	 * the first failure returns its code without touching FIRData.
	 */
	private int FIR(GeneralData.FingerPrintCompressionAlgo fingercompressionalgo, int iRecordLength, 
			 		int iPPI, boolean bHV, int iNumberOfFingerViews, int iDepth,
			 		List<byte[]> arrImageRecordsData, int iRepresentationCount) {
		int iReturnValue=FIRErrorCode.PB_FIR_FAILED;
	
       	try {

			if(iRecordLength > 0) {

				byte[] FIRRecordData = new byte[32 + iRecordLength];

				//Format Identifier ("FIR\0")
				System.arraycopy(decimalToHexaDecimal(70,1),0,FIRRecordData,0,1);
				System.arraycopy(decimalToHexaDecimal(73,1),0,FIRRecordData,1,1);
				System.arraycopy(decimalToHexaDecimal(82,1),0,FIRRecordData,2,1);
				System.arraycopy(decimalToHexaDecimal(0,1),0,FIRRecordData,3,1);

				//Version Identifier ("010\0")
				System.arraycopy(decimalToHexaDecimal(48,1),0,FIRRecordData,4,1);
				System.arraycopy(decimalToHexaDecimal(49,1),0,FIRRecordData,5,1);
				System.arraycopy(decimalToHexaDecimal(48,1),0,FIRRecordData,6,1);
				System.arraycopy(decimalToHexaDecimal(0,1),0,FIRRecordData,7,1);


				//Identifier of Record's CBEFF Product Owner
				System.arraycopy(decimalToHexaDecimal(0,1),0,FIRRecordData,8,1);
				System.arraycopy(decimalToHexaDecimal(0,1),0,FIRRecordData,9,1);

				//CBEFF Product Identifier
				System.arraycopy(decimalToHexaDecimal(0,1),0,FIRRecordData,10,1);

				//Length of Entire Record, most significant byte first.
				System.arraycopy(decimalToHexaDecimal((iRecordLength + 32), 3), 0, FIRRecordData, 11,3);

				// Representation Count. Number of Representations this Record Contains
				System.arraycopy(decimalToHexaDecimal(iRepresentationCount, 2), 0, FIRRecordData, 14,2);

				// Capture Resolution
				int iResolutionValue =0;

				// Only five resolutions are accepted, and 500 and 1000 take a second code when bHV
				// is true: for example, 500 with bHV true gives 31 and with false gives 30, while
				// 600 returns PB_FIR_INVALID_RESOLUTION.
				if(iPPI == 125) iResolutionValue = 10;
				else if(iPPI == 250) iResolutionValue = 20;
				else if(iPPI == 500) {
					if(bHV == true )
						iResolutionValue = 31;
					else
						iResolutionValue = 30;
				}
				else if(iPPI == 750) iResolutionValue = 35;
				else if(iPPI == 1000) {
					if(bHV == true )
						iResolutionValue = 41;
					else
						iResolutionValue = 40;
				}
				else {
					//Invalid Resolution
					iReturnValue = FIRErrorCode.PB_FIR_INVALID_RESOLUTION;
					return iReturnValue;
				}

				// Written at bytes 16-17, after the total length at 11-13; for example, 968 bytes
				// of image records give 1000, stored as 0x00 0x03 0xE8.
				System.arraycopy(decimalToHexaDecimal(iResolutionValue, 2), 0, FIRRecordData, 16,2);

				int iIndex = 0;

				if(iNumberOfFingerViews > 0){

					// Number of fingerprint views
					System.arraycopy(decimalToHexaDecimal(iNumberOfFingerViews, 1), 0, FIRRecordData, 18,1);
					// Byte 18 holds the count of all images passed in, so more than 255 makes
					// decimalToHexaDecimal return null and the copy throw; byte 19 is fixed at 1.
					System.arraycopy(decimalToHexaDecimal(1, 1), 0, FIRRecordData, 19,1);

					// The same iPPI value fills all four 2-byte fields from byte 20 to byte 27.
					System.arraycopy(decimalToHexaDecimal(iPPI, 2), 0, FIRRecordData, 20,2);
					System.arraycopy(decimalToHexaDecimal(iPPI, 2), 0, FIRRecordData, 22,2);
					System.arraycopy(decimalToHexaDecimal(iPPI, 2), 0, FIRRecordData, 24,2);
					System.arraycopy(decimalToHexaDecimal(iPPI, 2), 0, FIRRecordData, 26,2);

					// Depth is written as one byte, so only 0 to 255 succeed; a value above 255
					// ends in the catch block with PB_FIR_FAILED.
					if(iDepth >= 0) {
						System.arraycopy(decimalToHexaDecimal(iDepth, 1), 0, FIRRecordData, 28,1);
					}else{
						//Invalid depth
						iReturnValue = FIRErrorCode.PB_FIR_INVALID_DEPTH;
						return iReturnValue;
					}

					System.arraycopy(decimalToHexaDecimal(fingercompressionalgo.compressionAlgo, 1), 0, FIRRecordData, 29,1);

					// Bytes 30-31 are zero, which completes the 32-byte header, so image data
					// starts at offset 32.
					System.arraycopy(decimalToHexaDecimal(0, 2), 0, FIRRecordData, 30,2);


					iIndex=32;

				}else{
					//Invalid Finger Count
					iReturnValue = FIRErrorCode.PB_FIR_INVALID_FINGER_COUNT;
					return iReturnValue;
				}

				//Image Data
				for (byte[] imageRecordData: arrImageRecordsData) {

					int ilen = imageRecordData.length;
					// Throws if the records add up to more than iRecordLength, and the catch then
					// turns that into PB_FIR_FAILED.
					System.arraycopy(imageRecordData, 0, FIRRecordData, iIndex, ilen);
					iIndex = iIndex + ilen;
				}

				// All set, store the generated FIR record
				if(FIRRecordData !=null) {
					setFIRData(FIRRecordData);
					iReturnValue=FIRErrorCode.PB_FIR_SUCCESS;
				}

			}else{
				//Invalid Length
				iReturnValue = FIRErrorCode.PB_FIR_INVALID_LENGTH;
			}
			
    	
		} catch (Exception e) {
			// Any exception, including a null returned for an oversized field, leaves iReturnValue
			// at PB_FIR_FAILED.
			System.out.println("Exception E:"+e.getMessage());
		}finally {
			// The caller's list is emptied on every exit path, whether the build succeeds or
			// fails.
			if(arrImageRecordsData != null)
					arrImageRecordsData.clear();
		}

		return iReturnValue;

	}

	/**
	 * Builds one image record into the imageData field: a 14-byte header followed by the image
	 * bytes, with the length field counting both, so 500 image bytes give 514, written as 00 00 02
	 * 02. A new array is allocated on each call, so arrays the caller has already stored are not
	 * overwritten. Quality is checked only after bytes 4 to 6 are written, and on that failure or
	 * any other, imageData is set to null.
	 */
	private int FormImageRecord(byte[] bImageData, int iHeight, int iWidth,
										   GeneralData.FingerPrintPosition fpPosition,int iNumberOfViews,
										   int iViewNumber,int iQuality, GeneralData.FingerPrintImpressionType fingerImpressionType){

		int iReturnValue=FIRErrorCode.PB_FIR_FAILED;

		try {

			// Image Record Header
			// 4 Length - 32 bit
			// 1 Position - 8 bit
			// 1 NumberOfViews - 8 bit
			// 1 ViewNumber - 8 bit
			// 1 Image Quality - 8 bit
			// 1 Fingerprint impression type - 8 bit
			// 2 Width - 16 bit
			// 2 Height - 16 bit
			// 1 Reserved - 8 bit

			// Header Bytes Length = 14 Bytes

			int iLength = 14 + bImageData.length;

			imageData = null;
				imageData = new byte[iLength];

			// Length of this Image Record, including this Length Field
			System.arraycopy(decimalToHexaDecimal(iLength, 4), 0, imageData, 0,4);
				
			// Finger position
			System.arraycopy(decimalToHexaDecimal(fpPosition.position, 1), 0, imageData, 4,1);

			// Number of views
			System.arraycopy(decimalToHexaDecimal(iNumberOfViews, 1), 0, imageData, 5,1);

			// View Number
			System.arraycopy(decimalToHexaDecimal(iViewNumber, 1), 0, imageData, 6,1);

			// Quality, 1 to 100
			if(iQuality > 0 && iQuality <= 100) {

				System.arraycopy(decimalToHexaDecimal(iQuality, 1), 0, imageData, 7,1);

				// Fingerprint Impression Type
				System.arraycopy(decimalToHexaDecimal(fingerImpressionType.impressionType, 1), 0, imageData, 8,1);

				// Width of Image
				System.arraycopy(decimalToHexaDecimal(iWidth, 2), 0, imageData, 9,2);

				// Height of Image
				System.arraycopy(decimalToHexaDecimal(iHeight, 2), 0, imageData, 11, 2);

				// Reserved
				System.arraycopy(decimalToHexaDecimal(0, 1), 0, imageData, 13, 1);


				// Image Data
				System.arraycopy(bImageData, 0, imageData, 14, bImageData.length);

				// Success
				if(imageData !=null)
					iReturnValue=FIRErrorCode.PB_FIR_SUCCESS;

			}else{
				// PB_FIR_INVALID_IMAGE_QUALITY
				iReturnValue = FIRErrorCode.PB_FIR_INVALID_IMAGE_QUALITY;
			}


		}catch (Exception e){
			// Reached for a null image, a null position or impression type, or a width, height or
			// view count too large for its field; the return stays PB_FIR_FAILED.
			System.out.println("Exception e:"+e.getMessage());
			
		}finally {
			if(iReturnValue != FIRErrorCode.PB_FIR_SUCCESS)
				imageData=null;
		}

		return iReturnValue;

	}

	// Writes the value big-endian into iDataLength bytes; returns null if it does not fit
	private byte[] decimalToHexaDecimal(int decimalValue, int iDataLength ) {

		int iTempQuotient = decimalValue;
		int iTempCount = 0;

		// Counts the hex digits of the value: for example, 70 gives 70/16=4 and then 4/16=0, so
		// two digits, which fits in one byte. Zero or negative values count as zero digits.
		while(iTempQuotient > 0){
			iTempQuotient = iTempQuotient/16;
			iTempCount ++;
		}

		if(iTempCount <= (iDataLength * 2)) {

			// The array is one byte longer than requested, but callers copy only the first
			// iDataLength bytes, so the trailing zero byte is never used.
			byte[] b = new byte[iDataLength+1];

			int index = iDataLength -1;
			int shiftNo = 0;
			while (index >= 0) {
				// Fills from the last byte backward, taking the next 8 bits at each step, so the
				// most significant byte comes first; a negative value yields its low
				// two's-complement bytes.
				b[index] = (byte) ((decimalValue >> shiftNo));
				shiftNo = shiftNo + 8;
				index = index - 1;
			}
			return b;
		}


		// Callers pass this straight to System.arraycopy, which throws on null, so an oversized
		// value fails the surrounding method through its catch block.
		return null;
	}


	/**
	 * Converts each FIRInputData into an image record, then builds the full record through FIR and
	 * returns its status. It returns PB_FIR_INPUT_EMPTY for an empty list and the first failing
	 * FormImageRecord code as it is. It returns PB_FIR_EXCEPTION for exceptions thrown here, such
	 * as a null list or a null finger position. bPPCMILimit is passed to FIR as bHV.
	 */
	public int ConstructFIRImage(List<FIRInputData> listFIRData,int iPPI, boolean bPPCMILimit, int iDepth,
										    GeneralData.FingerPrintCompressionAlgo fingercompressionalgo, int iRepresentationCount){

		int iReturnValue=FIRErrorCode.PB_FIR_FAILED;
		try {
			// for set number of view field
			HashMap<Integer,Integer> hmViewNoSet = new HashMap<>();
			HashMap<Integer,Integer> hmViewExposeSet = new HashMap<>();
			HashMap<Integer, List<byte[]>> hmFImageRecord = new HashMap<>();
			List<byte[]> listFImageData = null;

			if(listFIRData.size() > 0){

                // Counts every image rather than distinct fingers, and becomes the finger-view
                // count in header byte 18.
                int iNoOfFingerViews = listFIRData.size();

				// View Expose count assignment
				for (FIRInputData firInputData : listFIRData) {
					// First pass: total images per position, used as each image's number of views;
					// for example, positions RIGHT_INDEX, LEFT_THUMB, RIGHT_INDEX give {2:2, 6:1}.
					if(hmViewExposeSet.containsKey(firInputData.getFpposition().position)){
						int iExposeVal = hmViewExposeSet.get(firInputData.getFpposition().position)+1;
						hmViewExposeSet.put(firInputData.getFpposition().position,iExposeVal);
					}else{
						hmViewExposeSet.put(firInputData.getFpposition().position,1);
					}
				}

				int iRecordLength = 0;
				// Process all the records
				for (FIRInputData firInputData : listFIRData) {

					// Second pass: numbers the views at each position in list order, so the
					// example above gets view numbers 1, 1 and 2.
					if(hmViewNoSet.containsKey(firInputData.getFpposition().position)){
						int iViewVal = hmViewNoSet.get(firInputData.getFpposition().position)+1;
						hmViewNoSet.put(firInputData.getFpposition().position,iViewVal);
					}else{
						hmViewNoSet.put(firInputData.getFpposition().position,1);
					}

					iReturnValue = FormImageRecord(firInputData.getImage(), firInputData.getHeight(),
														firInputData.getWidth(),
														firInputData.getFpposition(),
														hmViewExposeSet.get(firInputData.getFpposition().position),
														hmViewNoSet.get(firInputData.getFpposition().position),
														firInputData.getImageQuality(),
														firInputData.getImageType());

					if(iReturnValue == FIRErrorCode.PB_FIR_SUCCESS) {

						// Groups finished records by position, storing the reference to the array
						// FormImageRecord just built.
						if (!hmFImageRecord.containsKey(firInputData.getFpposition().position)) {
							 listFImageData = new ArrayList<>();
							listFImageData.add(imageData);
							hmFImageRecord.put(firInputData.getFpposition().position, listFImageData);
						} else {
							List<byte[]> listExistingData = hmFImageRecord.get(firInputData.getFpposition().position);
							listExistingData.add(imageData);
							hmFImageRecord.put(firInputData.getFpposition().position, listExistingData);
						}

						// Running total that FIR uses to size the record exactly.
						iRecordLength = iRecordLength + (imageData.length);

					}else{

						// Any failing image aborts the whole build and returns its code without
						// calling FIR.
						if(hmFImageRecord != null)
							hmFImageRecord.clear();

						if(listFImageData != null)
							listFImageData.clear();

						if(hmViewNoSet != null)
							hmViewNoSet.clear();

						return iReturnValue;
					}
				}

				if(iReturnValue == FIRErrorCode.PB_FIR_SUCCESS) {

					if(hmFImageRecord.size() > 0){

						List<byte[]> arrImageData = new ArrayList<>();

						// Order the image records by finger position
						for (int i = 0; i < 11; i++) {

							if(hmFImageRecord.containsKey(i)){

								 List<byte[]> listImageData = hmFImageRecord.get(i);

								for (byte[] bData: listImageData) {
									arrImageData.add(bData);
								}
							}
						}

						if(arrImageData.size() > 0) {
							// FIR Construction from here
							iReturnValue = FIR(fingercompressionalgo, iRecordLength, iPPI, bPPCMILimit,
									iNoOfFingerViews, iDepth, arrImageData, iRepresentationCount);
							arrImageData.clear();

						}else{
							if(hmFImageRecord != null)
								hmFImageRecord.clear();

							if(listFImageData != null)
								listFImageData.clear();

							// No useful records
							iReturnValue = FIRErrorCode.PB_FIR_INPUT_EMPTY;
						}
					}else{

						hmFImageRecord.clear();
						listFImageData.clear();
						iReturnValue = FIRErrorCode.PB_FIR_FAILED;
					}
				}
			}else{
				// No record
				iReturnValue = FIRErrorCode.PB_FIR_INPUT_EMPTY;
			}

		} catch (Exception e) {

			iReturnValue=FIRErrorCode.PB_FIR_EXCEPTION;
		}

		return iReturnValue;
	}
	
}
