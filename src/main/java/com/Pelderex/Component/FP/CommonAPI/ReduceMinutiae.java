/*
 * Parses a fingerprint minutiae record and writes it back out holding at most a requested number
 * of minutiae, keeping the highest-quality ones. The record has a 24-byte header, then a 4-byte
 * view header, then 6-byte minutia entries, followed by two trailing bytes. ReduceMinutiaeCount
 * builds an FMRecord from the raw bytes and then asks it for the shortened byte form. The
 * constructor must run first, because the conversion reads the parsed header fields and sorts the
 * parsed minutia list in place. main runs this over every file in one folder with a limit of 50.
 */
package com.Pelderex.Component.FP.CommonAPI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ReduceMinutiae {
	
	/**
	 * Each call parses a fresh FMRecord, so calls share no state; a count of 0 keeps every
	 * minutia.
	 */
	public byte[] ReduceMinutiaeCount(byte[] rawdata,int minutiaecount)
	{
		byte[] returnarray = null;
		
		FMRecord frm = new FMRecord(rawdata);
		
		returnarray = frm.ConvertFMRecordToByte(minutiaecount);
		
		return returnarray;
	}
	
	/**
	 * Each plain file is read whole, reduced to 50 minutiae and written under the same name into a
	 * sibling folder whose name ends in "-Reduce"; that folder must already exist or
	 * FileOutputStream throws.
	 */
	public static void main(String[] args) throws Exception {
		
		String PB400Path = "I:\\Data\\Comparison Test Image\\PB400, PB510 - Reduce Minutiae\\PB510";
		
		for (final File fileEntry : new File(PB400Path).listFiles()) {
			
			if (!fileEntry.isDirectory()) {

				byte[] filedata = new byte[(int) fileEntry.length()];
				FileInputStream fis = new FileInputStream(fileEntry);
				fis.read(filedata);
				fis.close();
				
				byte[] finaldata = new ReduceMinutiae().ReduceMinutiaeCount(filedata, 50);
				
				FileOutputStream fos = new FileOutputStream(PB400Path+"-Reduce"+"\\"+fileEntry.getName());
				fos.write(finaldata);
				fos.close();
				
			}
		}

		System.out.println("Completed");
	}
	
	
	/**
	 * Inner (non-static) class, so it needs an enclosing ReduceMinutiae instance, which is why
	 * main creates one.
	 */
	class FMRecord
	{
		FMHeader header;
		FMViewHeader viewheader;
		
		public FMRecord(byte[] rawdata)
		{
			header = new FMHeader();
			viewheader = new FMViewHeader();
			
			// Header fields are copied at fixed offsets 0 to 23, and the view header follows at 24
			// to 27.
			System.arraycopy(rawdata, 0, header.byFormatIdentifier, 0, 4);
			System.arraycopy(rawdata, 4, header.byVersion, 0, 4);
			System.arraycopy(rawdata, 8, header.byLengthofRecord, 0, 4);
			header.bycaptureequimentcertificate = rawdata[12];
			header.bycapturedevicetype = rawdata[13];
			System.arraycopy(rawdata, 14, header.byImageSizeinX, 0, 2);
			System.arraycopy(rawdata, 16, header.byImagesizeinY, 0, 2);
			System.arraycopy(rawdata, 18, header.byxresolution, 0, 2);
			System.arraycopy(rawdata, 20, header.byyresolution, 0, 2);
			header.bynofingerview = rawdata[22];
			header.byreserved = rawdata[23];
			
			viewheader.byFingerPosition = rawdata[24];
			viewheader.byViewNumber_ImpressionType = rawdata[25];
			viewheader.byfingerquality = rawdata[26];
			viewheader.bynoofminutiae = rawdata[27];
			
			// Masking reads the count byte as unsigned, 0 to 255, instead of a negative Java byte.
			int minutiaeCount = viewheader.bynoofminutiae & 0xFF;
			int position = 28;
			
			viewheader.minutiaeList = new ArrayList<FMViewHeader.FMMinutiae>();
			
			// Entries start at offset 28 and take 6 bytes each (x 2, y 2, angle 1, quality 1), so
			// entry i begins at 28 + 6*i, e.g. the third at 40.
			for (int i = 0; i < minutiaeCount; i++) {
				// FMMinutiae is an inner class of FMViewHeader, so it is created through the
				// viewheader instance.
				FMViewHeader.FMMinutiae minutiae  = viewheader.new FMMinutiae();
				System.arraycopy(rawdata, position, minutiae.byxposition, 0, 2);
				position = position+2;
				System.arraycopy(rawdata, position, minutiae.byyposition, 0, 2);
				position = position+2;
				minutiae.byTheata = rawdata[position];
				position = position+1;
				minutiae.byQuality = rawdata[position];
				position = position+1;
				viewheader.minutiaeList.add(minutiae);
			}
			
		}
		
		
		/**
		 * Builds a new array whose size fits the kept count; the stored header length field is
		 * replaced with that size.
		 */
		public byte[] ConvertFMRecordToByte(int minutiaeCount){
			
			// zero or more than available means keep all minutiae
			if (minutiaeCount == 0 || (viewheader.bynoofminutiae & 0xFF) < minutiaeCount) {
				minutiaeCount = viewheader.bynoofminutiae & 0xFF;
			}
			
			// With 80 minutiae and a request for 50, size is 28 + 300 + 2 = 330; a request of 0 or
			// of 120 keeps all 80, giving 510.
			int minutiaeslength = (6 * minutiaeCount);
			int headerLength = 28;
			int size = headerLength+minutiaeslength+2;
			
			byte[] fmrecordbyte = new byte[size];
			
			int count = 0;
			
			System.arraycopy(header.byFormatIdentifier, 0, fmrecordbyte, 0, 4);
			System.arraycopy(header.byVersion, 0, fmrecordbyte, 4, 4);
			// ByteBuffer writes big-endian by default, so 330 becomes 00 00 01 4A.
			byte[] lenByte = ByteBuffer.allocate(4).putInt(fmrecordbyte.length).array();
			header.byLengthofRecord = lenByte;
			System.arraycopy(header.byLengthofRecord, 0, fmrecordbyte, 8, 4);
			fmrecordbyte[12] = header.bycaptureequimentcertificate;
			fmrecordbyte[13] = header.bycapturedevicetype;
			System.arraycopy(header.byImageSizeinX, 0, fmrecordbyte, 14, 2);
			System.arraycopy(header.byImagesizeinY, 0, fmrecordbyte, 16, 2);
			System.arraycopy(header.byxresolution, 0, fmrecordbyte, 18, 2);
			System.arraycopy(header.byyresolution, 0, fmrecordbyte, 20, 2);
			fmrecordbyte[22] = header.bynofingerview;
			fmrecordbyte[23] = header.byreserved;
			fmrecordbyte[24] = viewheader.byFingerPosition;
			fmrecordbyte[25] = viewheader.byViewNumber_ImpressionType;
			fmrecordbyte[26] = viewheader.byfingerquality;
			// The kept count is cast back to one byte, which fits because it never exceeds the
			// parsed 0 to 255 count.
			fmrecordbyte[27] = (byte) minutiaeCount;
			
			// Sorts the parsed list in place, lowest quality first, so the record's own list order
			// changes after this call.
			Collections.sort(viewheader.minutiaeList , new CustomComparator());
			
			// walk the list from the end so the highest-quality minutiae are kept
			int position = 28;
			// Starts at the last index, which after the ascending sort holds the highest quality.
			int currentCount = (viewheader.bynoofminutiae & 0xFF) - 1;
			
			while (count < minutiaeCount && currentCount >= 0) {
				
				System.arraycopy(viewheader.minutiaeList.get(currentCount).byxposition, 0, fmrecordbyte, position, 2);
				position = position+2;
				System.arraycopy(viewheader.minutiaeList.get(currentCount).byyposition, 0, fmrecordbyte, position, 2);
				position = position+2;
				fmrecordbyte[position] = viewheader.minutiaeList.get(currentCount).byTheata;
				position = position+1;
				fmrecordbyte[position] = viewheader.minutiaeList.get(currentCount).byQuality;
				position = position+1;
				count++;
				currentCount--;
			}
			
			// After the loop, position points at the two trailing bytes, which stay zero.
			fmrecordbyte[position] = 0;
			fmrecordbyte[position] = 0;
			return fmrecordbyte;
		}
		
		class FMHeader
		{
			byte[] byFormatIdentifier = new byte[4];
			byte[] byVersion = new byte[4];
			byte[] byLengthofRecord = new byte[4];
			byte bycaptureequimentcertificate;
			byte bycapturedevicetype;
			byte[] byImageSizeinX = new byte[2];
			byte[] byImagesizeinY = new byte[2];
			byte[] byxresolution = new byte[2];
			byte[] byyresolution = new byte[2];
			byte bynofingerview;
			byte byreserved;
		}
		
		class FMViewHeader
		{
			byte byFingerPosition;
			byte byViewNumber_ImpressionType;
			byte byfingerquality;
			byte bynoofminutiae;
			
			List<FMMinutiae> minutiaeList;
			
			public class FMMinutiae
			{
				byte[] byxposition= new byte[2];
				byte[] byyposition= new byte[2];
				byte byTheata;
				byte byQuality;
			}
		}
		
		
		
		/**
		 * Orders by quality byte using Java's signed byte comparison, so a byte of 0x80 or more
		 * ranks below 0x7F; a null on either side returns -1.
		 */
		class CustomComparator implements Comparator<FMViewHeader.FMMinutiae> {
			@Override
			public int compare(FMViewHeader.FMMinutiae m1, FMViewHeader.FMMinutiae m2) {

				if (m1 == null || m2 == null)
					return -1;

				byte b1 = m1.byQuality;
				byte b2 = m2.byQuality;

				try {
					if (b1 < b2)
						return -1;
					else if (b1 > b2)
						return 1;
					else
						return 0;
				} catch (Exception e) {
					return -1;
				}
			}
		}
		
		
	}
	
	

}
