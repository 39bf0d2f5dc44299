package com.Pelderex.authapi.appcode.common;

/** Form of the encrypted PID a capture produces: XML or protocol buffers. */
public enum OutputDataType {
    XML,
    PROTOBUF
}
