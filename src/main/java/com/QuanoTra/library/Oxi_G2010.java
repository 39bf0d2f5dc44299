/*
 * Drives one USB device through BaseDevice using 64-byte command packets built by CMD_G2010,
 * mostly over control transfers. Callers go through findDevice, checkPermission or testPermission,
 * and createConnection before any command method, because every command uses the device and
 * connection held in myDevice. Most commands send one packet and read one 64-byte reply whose
 * status sits at byte 8. Longer transfers (image, firmware, key, gain) stream 64-byte or 4096-byte
 * pieces and check a CRC16 from FileTool against fields in the reply. Failures come back as
 * negative codes or as raw transfer byte counts.
 */
package com.QuanoTra.library;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;

class Oxi_G2010 {
	BaseDevice myDevice;
	String TAG = Oxi_G2010.class.getSimpleName();
	/**
	 * 4096 bytes, one full image transfer unit.
	 */
	int TRANS_UNIT_LENGTH = 64 * 64;
	int image_width = 256;
	int image_height = 360;
	/**
	 * 256 × 360 = 92160, the size the image buffer passed to captureImage must have.
	 */
	int imagePixels = image_width * image_height;

	public Oxi_G2010(Context context) {
		myDevice = new BaseDevice(context);
	}

	public BaseDevice getDevice() {
		return myDevice;
	}

	public void setDevice(BaseDevice device) {
		myDevice = device;
	}

	/**
	 * Every device in the list is checked, so if more than one matches one of the three
	 * vendor/product pairs, the last one seen is kept; with no match the result is null.
	 */
	public UsbDevice findDevice() {
		myDevice.setUsbDevice(null);
		HashMap<String, UsbDevice> deviceList = myDevice.getDeviceList();
		Collection<UsbDevice> usbDevices = deviceList.values();
		for (UsbDevice usbDevice : usbDevices) {
		    int vId = usbDevice.getVendorId();
		    int productId = usbDevice.getProductId();
			Log.d(TAG, "vId:" + vId + " productId: " + productId);
			if ((vId == 0x271f && productId == 0x0c03)
					|| (vId == 0x0781 && productId == 0x5590)
					|| (vId == 0x2d38 && productId == 0x07da)
			) {
				myDevice.setUsbDevice(usbDevice);
			}
		}
		return myDevice.getUsbDevice();
	}

	public void checkPermission() {
		if (!myDevice.checkPermission()) {
			myDevice.applyPermission();
		}
	}

	public boolean testPermission() {
		if (myDevice.getUsbDevice() == null) {
			return false;
		}
		return myDevice.checkPermission();
	}

	/**
	 * Returns -1 when findDevice has not stored a device and -2 without USB permission; otherwise
	 * returns whatever BaseDevice.createConnection reports.
	 */
	public int createConnection() {
		if (myDevice.getUsbDevice() == null) {
			return -1;
		}
		if (!myDevice.checkPermission()) {
			return -2;
		}
		return myDevice.createConnection();
	}

	public int disConnect() {
		myDevice.disConnect();
		myDevice.setUsbDevice(null);
		return 1;
	}

	/**
	 * Reads first over the second control channel after switching it with 0x2500; only when that
	 * read returns -1 does it resend the command over bulk and read the reply there.
	 */
	public byte[] getChipId() {
		int result = 1;

		byte[] data = new byte[CMD_G2010.len_total];
		myDevice.switchControl(0x2500);
		result = myDevice.rcvFromUsbByControl2(data, CMD_G2010.len_total);
		if (result == -1) {
			myDevice.sendToUsbByBulk(CMD_G2010.getChipId(), CMD_G2010.len_total);
			myDevice.rcvFromUsbByBulk(data, CMD_G2010.len_total);
		}

		// The first six reply bytes are copied into the static CMD_G2010.array_cmd, so this shared
		// buffer changes for every later user of CMD_G2010.
		for (int i = 0; i < 6; i++) {
			CMD_G2010.array_cmd[i] = data[i];
		}
		return data;
	}

	/**
	 * Returns 1 when reply byte 8 is 0xFF, -9 when bytes 8 and 9 are 0 and 0x5A, and otherwise the
	 * send byte count (64 for a full send, or the failed count when the send was short).
	 */
	public int wakeupDevice() {
		int result;
		byte[] data = new byte[CMD_G2010.len_total];
		int a = myDevice.sendToUsbByControl(CMD_G2010.wakeupDevice(), CMD_G2010.len_total);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < CMD_G2010.len_total; i++) {
			// Logs the shared CMD_G2010.array_cmd, not the local reply buffer.
			sb.append(CMD_G2010.array_cmd[i]);
			sb.append(" ");
		}
		OxiLog.Log(TAG, "wakeup cmd: " + sb);
		if (a == 64) {
			myDevice.rcvFromUsbByControl(data, CMD_G2010.len_total);
			StringBuffer sbr = new StringBuffer();
			for (int i = 0; i < CMD_G2010.len_total; i++) {
				sbr.append(data[i]);
				sbr.append(" ");
			}
			OxiLog.Log(TAG, "wakeup response: " + sbr);
			if(data[8] == (byte) 0xFF){
				result = 1;
			}
			else if (data[8] == 0 && data[9] == 0x5A) {
				result = -9;
			}
			else {
				result = a;
			}
		} else {
			result = a;
		}
		return result;
	}

	/**
	 * Returns 1 only if both the send and the receive move 64 bytes; -7 means the send fell short
	 * and -8 means the reply did.
	 */
	public int sleepDevice() {
		byte[] data = new byte[CMD_G2010.len_total];
		int result;

		int a = myDevice.sendToUsbByControl(CMD_G2010.sleepDevice(), CMD_G2010.len_total);
		if (a == 64) {
			int b = myDevice.rcvFromUsbByControl(data, CMD_G2010.len_total);
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < CMD_G2010.len_total; i++) {
				sb.append(data[i]);
				sb.append(" ");
			}
			OxiLog.Log(TAG, "sleepDevice response: " + sb);

			if (b == 64) {
				result = 1;
			} else {
				result = -8;
			}
		} else {
			result = -7;
		}
		return result;
	}

	public byte[] readSN3() {
		byte[] data = new byte[CMD_G2010.len_total];
		int a = myDevice.sendToUsbByControl(CMD_G2010.readSN3(), CMD_G2010.len_total);
		// If the send falls short, no read happens and the all-zero buffer is returned.
		if (a == 64) {
			myDevice.rcvFromUsbByControl(data, CMD_G2010.len_total);
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < CMD_G2010.len_total; i++) {
			sb.append(data[i]);
			sb.append(" ");
		}
		OxiLog.Log(TAG, "readSN3 response: " + sb);
		return data;
	}

	public int writeSN3(byte[] sn) {
		byte[] data = new byte[CMD_G2010.len_total];
		// Returns 1 only when the reply is a full 64 bytes with 0xFF at byte 8; otherwise it
		// returns the byte count of the send or of the receive, whichever was last.
		int result = myDevice.sendToUsbByControl(CMD_G2010.writeSN3(sn), CMD_G2010.len_total);
		if (result == 64) {
			result = myDevice.rcvFromUsbByControl(data, CMD_G2010.len_total);
			if (result == 64 && data[8] == (byte) 0xFF) {
				result = 1;
			}
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < CMD_G2010.len_total; i++) {
			sb.append(data[i]);
			sb.append(" ");
		}
		OxiLog.Log(TAG, "writeSN3 response: " + sb);

		return result;
	}

	public int checkTouch() {
		byte[] data = new byte[CMD_G2010.len_total];
		myDevice.sendToUsbByControl(CMD_G2010.checkTouch(), CMD_G2010.len_total);
		myDevice.rcvFromUsbByControl(data, CMD_G2010.len_total);
		// Any reply other than 0xFF at byte 8 maps to -10, and that includes a failed read that
		// left the buffer zeroed.
		return data[8] == (byte) 0xFF ? 1 : -10;
	}

	/**
	 * The command is sent, then 24 reads of 4096 bytes each come over control endpoint 0x81 with a
	 * timeout of 0x4650 ms; the connection must already be open, or conn is null.
	 */
	public int captureImage(byte[] image) {
		UsbDeviceConnection conn = myDevice.getConnection();
		myDevice.sendToUsbByControl(CMD_G2010.captureImage(), CMD_G2010.len_total);
		byte[] pic = new byte[TRANS_UNIT_LENGTH];
		byte[] part1 = new byte[46080];
		byte[] part2 = new byte[46080];
		for (int i = 0; i < 24; i++) {
			conn.controlTransfer(0x81, 6, 0x2300, 0, pic, pic.length, 0x4650);
			// Reads 0–10 fill part1 with full units; read 11 adds only 1024 bytes at offset 45056,
			// so part1 ends at exactly 46080 = 360 rows × 128. Reads 12–23 fill part2 in the same
			// way, at offsets (i − 12) × 4096.
			if (i < 24 - 1 - 12) {
				System.arraycopy(pic, 0, part1, i * TRANS_UNIT_LENGTH, TRANS_UNIT_LENGTH);
			} else if (i == 24 - 1 - 12) {
				System.arraycopy(pic, 0, part1, i * TRANS_UNIT_LENGTH, 1024);
			} else if (i > 24 - 1 - 12 && i < 24 - 1) {
				System.arraycopy(pic, 0, part2, (i - 12) * TRANS_UNIT_LENGTH, TRANS_UNIT_LENGTH);
			} else {
				System.arraycopy(pic, 0, part2, (i - 12) * TRANS_UNIT_LENGTH, 1024);
			}
		}
		// Each 256-pixel output row is rebuilt from two 128-byte halves: the left half from part2
		// and the right from part1. For row 1, part2[128..255] goes to image[256..383] and
		// part1[128..255] goes to image[384..511].
		for (int i = 0; i < image_height; i++) {
			System.arraycopy(part2, i * image_width / 2, image, i * image_width, image_width / 2);	//left			
			System.arraycopy(part1, i * image_width / 2, image, i * image_width + image_width / 2, image_width / 2); //right
		}
		return 1;
	}

	private byte[] readSN1() {
		byte[] data = new byte[CMD_G2010.len_total];
		myDevice.sendToUsbByControl(CMD_G2010.readSN1(), CMD_G2010.len_total);
		myDevice.rcvFromUsbByControl(data, CMD_G2010.len_total);
		return data;
	}

	private byte[] readSN2() {
		byte[] data = new byte[CMD_G2010.len_total];
		myDevice.sendToUsbByControl(CMD_G2010.readSN2(), CMD_G2010.len_total);
		myDevice.rcvFromUsbByControl(data, CMD_G2010.len_total);
		return data;
	}

	/**
	 * Joins bytes 8–15 of the first SN reply and bytes 8–19 of the second into the first 20 bytes
	 * of a 64-byte array; the other 44 bytes stay zero.
	 */
	public byte[] readProdctSN() {
		byte[] result = new byte[CMD_G2010.len_total];
		byte[] sn1 = readSN1();
		byte[] sn2 = readSN2();
		System.arraycopy(sn1, 8, result, 0, 8);
		System.arraycopy(sn2, 8, result, 8, 12);
		return result;
	}

	public int checkStatus() {
		byte[] data = new byte[CMD_G2010.len_total];
		myDevice.sendToUsbByControl(CMD_G2010.checkStatus(), CMD_G2010.len_total);
		myDevice.rcvFromUsbByControl(data, CMD_G2010.len_total);
		// Same mapping as checkTouch: 1 for 0xFF at byte 8, else -11.
		return data[8] == (byte) 0xFF ? 1 : -11;
	}

	public byte[] readFmVersion() {
		byte[] version = new byte[CMD_G2010.len_total];
		OxiLog.Log(TAG, "readFmVersion by control");
		myDevice.sendToUsbByControl2(CMD_G2010.readFirmwareVersion(), CMD_G2010.len_total);
		// Falls back to bulk only when the control read returns -1, as getChipId does.
		int a = myDevice.rcvFromUsbByControl2(version, CMD_G2010.len_total);
		if (a == -1) {
			OxiLog.Log(TAG, "readFmVersion by bulk");
			myDevice.sendToUsbByBulk(CMD_G2010.readFirmwareVersion(), CMD_G2010.len_total);
			myDevice.rcvFromUsbByBulk(version, CMD_G2010.len_total);
		}

		return version;
	}

	/**
	 * Byte 3 of the version reply picks the transport: a value below 19 selects bulk (mode 1), and
	 * 19 or above selects control (mode 2).
	 */
	public int updateFirmware(byte[] code) {
		int mode = 0; /**bulk 1;control 2*/
		byte[] fmv = readFmVersion();
		String str_version = String.valueOf(fmv[3]);
		StringBuffer fmv_sb = new StringBuffer();
		for (int ll = 0; ll < 4; ll++) {
			fmv_sb.append(fmv[ll]);
			fmv_sb.append(" ");
		}
		OxiLog.Log(TAG, "str_version: " + fmv_sb);
		int currentVersion = Integer.valueOf(str_version);
		OxiLog.Log(TAG, "currentVersion: " + currentVersion);
		if (currentVersion < 19) {
			mode = 1;
		} else {
			mode = 2;
		}
		long begin = System.currentTimeMillis();
		int result;

		byte[] codeSize = new byte[4];
		byte[] codeCrc = new byte[4];
		byte[] byteCode = new byte[code.length];
		int codeSizeInt = code.length;
		System.arraycopy(code, 0, byteCode, 0, code.length);

		OxiLog.Log(TAG, "CodeSize: " + codeSizeInt);

		// Pads the length up to a multiple of 4096; for example, 5000 bytes becomes (1 + 1) × 4096
		// = 8192.
		if ((codeSizeInt % 4096) != 0) {
			codeSizeInt = (codeSizeInt / 4096 + 1) * 4096;
		}
		OxiLog.Log(TAG, "CodeSize: " + codeSizeInt);

		byte[] extendedByteCode = new byte[codeSizeInt];
		for (int zz = 0; zz < codeSizeInt; zz++) {
			// Padding bytes are 0xFF, and the CRC is then taken over the whole padded buffer, so
			// the size and CRC sent both describe the padded image.
			extendedByteCode[zz] = (byte) 0xFF; //初始化拓展后的数组
		}
		System.arraycopy(byteCode, 0, extendedByteCode, 0, byteCode.length);

		int codeCrcInt = FileTool.CRC16(extendedByteCode, codeSizeInt, 0);
		OxiLog.Log(TAG, "codeCrc: " + codeCrcInt);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.writeInt(codeSizeInt);
		} catch (IOException e) {
			e.printStackTrace();
		}
		byte[] array = baos.toByteArray();
		// DataOutputStream writes big-endian, so reversing its four bytes gives the little-endian
		// size field; 8192 (00 00 20 00) becomes 00 20 00 00.
		for (int jj = 0; jj < 4; jj++) {
			codeSize[jj] = array[3 - jj];
		}

		ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
		DataOutputStream dos1 = new DataOutputStream(baos1);
		try {
			dos1.writeInt(codeCrcInt);
		} catch (IOException e) {
			e.printStackTrace();
		}
		byte[] array1 = baos1.toByteArray();
		for (int ii = 0; ii < 4; ii++) {
			codeCrc[ii] = array1[3 - ii];
		}

		for (int i = 0; i < 4; i++) {
			String str = String.valueOf(codeSize[i]);
			Log.d(TAG, "update codesize byte: " + str);
		}
		for (int i = 0; i < 4; i++) {
			String str = String.valueOf(codeCrc[i]);
			Log.d(TAG, "update codecrc byte: " + str);
		}
		byte[] firstPacket = new byte[4096];
		int a;

		if (mode == 1) {
			a = myDevice.sendToUsbByBulk(CMD_G2010.updateFirmware(codeSize, codeCrc), CMD_G2010.len_total);
		} else {
			a = myDevice.sendToUsbByControl(CMD_G2010.updateFirmware(codeSize, codeCrc), CMD_G2010.len_total);
		}
		// Data goes out only when the header send moved 64 bytes. Each 4096-byte block is sent as
		// 64 packets of 64 bytes over the same transport as the header. The final reply is read
		// either way.
		if (a == 64) {
			for (int i = 0; i < codeSizeInt / 4096; i++) {
				for (int j = 0; j < 64; j++) {
					System.arraycopy(extendedByteCode, (i * 4096 + j * 64), firstPacket, 0, 64);
					if (mode == 1) {
						myDevice.sendToUsbByBulk(firstPacket, 64);
					} else {
						myDevice.sendToUsbByControl(firstPacket, 64);
					}
				}
			}
		}

		byte[] ret = new byte[CMD_G2010.len_total];
		if (mode == 1) {
			myDevice.rcvFromUsbByBulk(ret, CMD_G2010.len_total);
		} else {
			myDevice.rcvFromUsbByControl(ret, CMD_G2010.len_total);
		}

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < ret.length; i++) {
			sb.append(ret[i]);
			sb.append(" ");
		}
		OxiLog.Log(TAG, "update response: " + sb);
		// A status of 0x55 at byte 8 means success, unlike the 0xFF used by the short commands.
		if (ret[8] == (byte) 0x55) {
			result = 1;
		} else {
			result = -1;
		}
		long end = System.currentTimeMillis();
		OxiLog.Log(TAG, "update time: " + (end - begin));
		return result;
	}

	/**
	 * gain must hold 2880 × 64 = 184320 bytes. The CRC is taken over the whole array, so any extra
	 * length beyond the received data also enters the comparison.
	 */
	public int readGain(byte[] gain) {
		int result = 1;

		int gainResult = myDevice.sendToUsbByControl(CMD_G2010.readGain(), 64);
		OxiLog.Log(TAG, "gainResult: " + gainResult);
		for (int i = 0; i < 2880; i++) {
			byte[] buffer = new byte[64];
			myDevice.rcvFromUsbByControl(buffer, 64);
			if (i == 0) {
				for (int k = 0; k < 6; k++) {
					OxiLog.Log("gaintest", " " + k + ": " + buffer[k]);
				}
			}
			System.arraycopy(buffer, 0, gain, i * 64, 64);
			OxiLog.Log(TAG, "num: " + i);
		}

		byte[] gainCheck = new byte[CMD_G2010.len_total];
		myDevice.rcvFromUsbByControl(gainCheck, CMD_G2010.len_total);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < gainCheck.length; i++) {
			sb.append(gainCheck[i]);
			sb.append(" ");
		}
		OxiLog.Log(TAG, "readGain response: " + sb);

		int gainCrc = FileTool.CRC16(gain, gain.length, 0);
		OxiLog.Log(TAG, "gainCrc: " + gainCrc);

		int rcvCrc = 0;
		for (int i = 0; i < 4; i++) {
			// Assembles reply bytes 8–11 as a little-endian int: i = 0 puts byte 11 in the top 8
			// bits, and i = 3 puts byte 8 in the low bits.
			rcvCrc |= (gainCheck[11 - i] & 0xFF) << (8 * (3 - i));
		}
		OxiLog.Log(TAG, "rcvCrc: " + rcvCrc);

		if (gainCrc == rcvCrc) {
			result = 1;
		} else {
			// On a CRC mismatch the method returns the header send count, which is 64 after a
			// normal send, so callers cannot tell this from success by checking for a positive
			// value.
			result = gainResult;
		}
		return result;
	}

	public int writeKey(int index, byte[] keyBuffer) {
		int result;
		int writeResult;
		byte[] codeSize = new byte[4];
		byte[] codeCrc = new byte[4];
		byte[] response = new byte[CMD_G2010.len_total];

		int codeSizeInt = keyBuffer.length;
		// The transfer is padded with 0xFF to a multiple of 4096 as in updateFirmware, but here
		// the size and CRC fields describe the unpadded keyBuffer.
		if ((codeSizeInt % 4096) != 0) {
			codeSizeInt = (codeSizeInt / 4096 + 1) * 4096;
		}
		byte[] chunks = new byte[codeSizeInt];//chunks need to transport
		for (int ii = 0; ii < codeSizeInt; ii++) {
			chunks[ii] = (byte) 0xFF;
		}
		System.arraycopy(keyBuffer, 0, chunks, 0, keyBuffer.length);
		int fileCrc = FileTool.CRC16(keyBuffer, keyBuffer.length, 0);
		OxiLog.Log(TAG, "writekey codesize: " + codeSizeInt);
		OxiLog.Log(TAG, "writekey crc: " + fileCrc);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.writeInt(keyBuffer.length);
		} catch (IOException e) {
			e.printStackTrace();
		}
		byte[] array = baos.toByteArray();
		for (int jj = 0; jj < 4; jj++) {
			codeSize[jj] = array[3 - jj];
		}

		ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
		DataOutputStream dos1 = new DataOutputStream(baos1);
		try {
			dos1.writeInt(fileCrc);
		} catch (IOException e) {
			e.printStackTrace();
		}
		byte[] array1 = baos1.toByteArray();
		for (int ii = 0; ii < 4; ii++) {
			codeCrc[ii] = array1[3 - ii];
		}

		for (int jj = 0; jj < 4; jj++) {
			OxiLog.Log(TAG, "writekey codesize: " + codeSize[jj]);
			OxiLog.Log(TAG, "writekey crc: " + codeCrc[jj]);
		}

		// Key bytes are streamed only after a full 64-byte header send, as 64 packets per
		// 4096-byte block; the reply is read even when nothing was streamed.
		writeResult = myDevice.sendToUsbByControl(CMD_G2010.writeKey(index, codeSize, codeCrc), 64);
		byte[] buffer = new byte[64];
		if (writeResult == 64) {
			for (int k = 0; k < codeSizeInt / 4096; k++) {
				for (int l = 0; l < 64; l++) {
					System.arraycopy(chunks, (k * 4096 + l * 64), buffer, 0, 64);
					myDevice.sendToUsbByControl(buffer, 64);
				}
			}
		}

		myDevice.rcvFromUsbByControl(response, CMD_G2010.len_total);
		StringBuffer sbr = new StringBuffer();
		for (int i = 0; i < response.length; i++) {
			sbr.append(response[i]);
			sbr.append(" ");
		}
		OxiLog.Log(TAG, "writeKey response: " + sbr);
		if (response[8] == (byte) 0x55) {
			result = 1;
		} else {
			result = -1;
		}
		return result;
	}

	/**
	 * At most one 4096-byte block (64 reads of 64 bytes) is received. The reply carries the real
	 * length in bytes 8–11 and the CRC in bytes 12–15, both little-endian.
	 */
	public int readKey(int index, byte[] key) {
		int result = 1;
		byte[] buffer = new byte[4096];
		byte[] response = new byte[CMD_G2010.len_total];

		int readResult = myDevice.sendToUsbByControl(CMD_G2010.readKey(index), 64);
		OxiLog.Log(TAG, "readResult: " + readResult);

		if (readResult == 64) {
			for (int i = 0; i < 64; i++) {
				byte[] data = new byte[64];
				myDevice.rcvFromUsbByControl(data, 64);
				System.arraycopy(data, 0, buffer, i * 64, 64);
			}
		}

		myDevice.rcvFromUsbByControl(response, CMD_G2010.len_total);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < response.length; i++) {
			sb.append(response[i]);
			sb.append(" ");
		}
		OxiLog.Log(TAG, "readKey response: " + sb);

		int realSize = 0;
		for (int i = 0; i < 4; i++) {
			realSize |= (response[11 - i] & 0xFF) << (8 * (3 - i));
		}
		OxiLog.Log(TAG, "real size: " + realSize);

		// Rejects a length that would overrun either buffer before any copy; a negative value
		// comes from a reply byte 11 at 0x80 or above.
		if (realSize < 0 || realSize > buffer.length || realSize > key.length) {
			return -1;
		}

		System.arraycopy(buffer, 0, key, 0, realSize);

		int keyCrc = FileTool.CRC16(key, realSize, 0);
		OxiLog.Log(TAG, "   keyCrc: " + keyCrc);

		int rcvCrc = 0;
		for (int i = 0; i < 4; i++) {
			rcvCrc |= (response[15 - i] & 0xFF) << (8 * (3 - i));
		}
		OxiLog.Log(TAG, "rcvCrc  : " + rcvCrc);

		// Returns the key length on a matching CRC, so a valid empty key returns 0 rather than 1.
		if (rcvCrc == keyCrc) {
			result = realSize;
		} else {
			result = -1;
		}
		return result;
	}

}
