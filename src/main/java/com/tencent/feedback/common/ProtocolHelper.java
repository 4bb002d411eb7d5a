package com.tencent.feedback.common;

/**
 * Frame of the crash protocol. A packet is: begin byte C_BEGIN, short C_VERSION, short command,
 * int body length, the body, end byte C_END. A normal reply carries an int result code as its
 * body.
 */
public class ProtocolHelper {

	/**
	 * @return the position of the body length, to be patched by setBodyLen
	 */
	public static int createHeader(Packet.EnPacket pack, short cmd) {
		pack.putInt8(Constants.C_BEGIN);
		pack.putInt16(Constants.C_VERSION);
		pack.putInt16(cmd);
		int bodyLenLocation = pack.getPosition();
		pack.putInt32(0);
		return bodyLenLocation;
	}

	public static void createFooter(Packet.EnPacket pack) {
		pack.putInt8(Constants.C_END);
	}

	public static void setBodyLen(byte[] datas, int location, int len) {
		if (datas == null || location < 0 || location + 4 > datas.length) {
			return;
		}
		datas[location] = (byte) (len >> 24);
		datas[location + 1] = (byte) (len >> 16);
		datas[location + 2] = (byte) (len >> 8);
		datas[location + 3] = (byte) len;
	}

	/**
	 * @return the reply's result code, or null when the reply is missing or not a whole packet
	 */
	public static ResultBean parseNormalReply(byte[] reply) {
		if (reply == null) {
			return null;
		}
		try {
			Packet.DePacket pack = new Packet.DePacket(reply);
			if (pack.getInt8() != Constants.C_BEGIN || pack.getInt16() != Constants.C_VERSION) {
				ELog.error("reply header wrong");
				return null;
			}
			pack.getInt16();
			int bodyLen = pack.getInt32();
			if (bodyLen < 4 || bodyLen != pack.remaining() - 1) {
				ELog.error("reply body length wrong " + bodyLen);
				return null;
			}
			ResultBean result = new ResultBean();
			result.setCode(pack.getInt32());
			pack.getBytes(bodyLen - 4);
			if (pack.getInt8() != Constants.C_END) {
				ELog.error("reply footer wrong");
				return null;
			}
			return result;
		} catch (Exception e) {
			ELog.error("reply unreadable " + e);
		}
		return null;
	}
}
