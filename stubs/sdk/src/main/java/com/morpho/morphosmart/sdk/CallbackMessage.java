// Stand-in for the Morpho MorphoSmart SDK (com.morpho.morphosmart.sdk) CallbackMessage.
package com.morpho.morphosmart.sdk;

/**
 * A message a capture sends to its Observer: type 1 a command (Integer), type 2 a live image
 * (byte[], an 8-bit grey BMP file), type 3 the image quality (Integer, 0 to 100).
 */
public class CallbackMessage {
    private final int messageType;
    private final Object message;

    CallbackMessage(int messageType, Object message) {
        this.messageType = messageType;
        this.message = message;
    }

    public int getMessageType() {
        return messageType;
    }

    public Object getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "CallbackMessage(" + messageType + ")";
    }
}
