/*
 * Protocol-buffer messages for the PID, written by hand: immutable Pid, Bios and Bio objects come
 * from their Builders. Each has toByteArray, which writes its fields by number, and parseFrom,
 * which reads them back. Nested messages travel as length-delimited bytes: Pid field 3 holds a
 * serialised Bios, and each Bios field 1 holds one serialised Bio. The shared write helper runs a
 * field-writing lambda against a CodedOutputStream over an in-memory buffer. Parsers skip unknown
 * field numbers, and a repeated scalar field keeps its last value while Bio entries accumulate in
 * order.
 */
package com.Pelderex.protobuf.authapi;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The PID block of an authentication in protocol-buffer wire format:
 * Pid { 1: ts, 2: ver, 3: Bios }, Bios { repeated 1: Bio }, Bio { 1: BioType type, 2: Position posh, 3: bytes content }.
 */
public final class Auth {

    /**
     * The class is never instantiated; it only groups the message types.
     */
    private Auth() {
    }

    /** Kind of biometric record: finger minutiae record or finger image record. */
    public enum BioType {
        FMR(0),
        FIR(1);

        private final int number;

        BioType(int number) {
            this.number = number;
        }

        public int getNumber() {
            return number;
        }

        /**
         * A linear search over the constants that returns null for a number with no constant, such
         * as 2; Bio.parseFrom stores that null as the type.
         */
        public static BioType forNumber(int number) {
            for (BioType type : values()) {
                if (type.number == number) {
                    return type;
                }
            }
            return null;
        }
    }

    /** Finger a biometric record was taken from. */
    public enum Position {
        UNKNOWN(0);

        private final int number;

        Position(int number) {
            this.number = number;
        }

        public int getNumber() {
            return number;
        }

        /**
         * Only 0 maps to UNKNOWN, and any other number gives null.
         */
        public static Position forNumber(int number) {
            for (Position position : values()) {
                if (position.number == number) {
                    return position;
                }
            }
            return null;
        }
    }

    /** One biometric record of the PID. */
    public static final class Bio {
        private final BioType type;
        private final Position posh;
        private final ByteString content;

        /**
         * Private, so instances come only from Builder.build and parseFrom, and fields are set
         * once.
         */
        private Bio(BioType type, Position posh, ByteString content) {
            this.type = type;
            this.posh = posh;
            this.content = content;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public BioType getType() {
            return type;
        }

        public Position getPosh() {
            return posh;
        }

        public ByteString getContent() {
            return content;
        }

        public byte[] toByteArray() {
            // Fields are written in the order 1, 2, 3. writeEnum emits its tag and varint even for
            // 0, so FMR and UNKNOWN still appear on the wire.
            return write(out -> {
                out.writeEnum(1, type.getNumber());
                out.writeEnum(2, posh.getNumber());
                out.writeBytes(3, content);
            });
        }

        public static Bio parseFrom(byte[] data) throws IOException {
            Builder builder = newBuilder();
            CodedInputStream in = CodedInputStream.newInstance(data);
            // readTag returns 0 at the end of input, which ends the loop, and fields may arrive in
            // any order.
            for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                switch (WireFormat.getTagFieldNumber(tag)) {
                    case 1:
                        builder.setType(BioType.forNumber(in.readEnum()));
                        break;
                    case 2:
                        builder.setPosh(Position.forNumber(in.readEnum()));
                        break;
                    case 3:
                        builder.setContent(in.readBytes());
                        break;
                    default:
                        // Unknown field numbers are skipped by their wire type, so data carrying
                        // extra fields still parses.
                        in.skipField(tag);
                }
            }
            return builder.build();
        }

        /** Builds a Bio; unset fields are FMR, UNKNOWN and empty content. */
        public static final class Builder {
            /**
             * These defaults are what a parsed Bio holds for any field absent from the data, since
             * parseFrom starts from a fresh Builder.
             */
            private BioType type = BioType.FMR;
            private Position posh = Position.UNKNOWN;
            private ByteString content = ByteString.EMPTY;

            public Builder setType(BioType type) {
                this.type = type;
                return this;
            }

            public Builder setPosh(Position posh) {
                this.posh = posh;
                return this;
            }

            public Builder setContent(ByteString content) {
                this.content = content;
                return this;
            }

            public Bio build() {
                return new Bio(type, posh, content);
            }
        }
    }

    /** The biometric records of the PID, in order. */
    public static final class Bios {
        private final List<Bio> bio;

        private Bios(List<Bio> bio) {
            // The list is wrapped unmodifiable so that getBioList callers cannot change the
            // message. build passes in a fresh copy, so later addBio calls on the same builder do
            // not show up here.
            this.bio = Collections.unmodifiableList(bio);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public List<Bio> getBioList() {
            return bio;
        }

        public byte[] toByteArray() {
            return write(out -> {
                for (Bio each : bio) {
                    // Each Bio is serialised first and written as its own length-delimited field
                    // 1, which is the wire form of a repeated message field.
                    out.writeByteArray(1, each.toByteArray());
                }
            });
        }

        public static Bios parseFrom(byte[] data) throws IOException {
            Builder builder = newBuilder();
            CodedInputStream in = CodedInputStream.newInstance(data);
            for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                if (WireFormat.getTagFieldNumber(tag) == 1) {
                    // Appends straight to the builder's list, keeping the records in wire order.
                    builder.bio.add(Bio.parseFrom(in.readByteArray()));
                } else {
                    in.skipField(tag);
                }
            }
            return builder.build();
        }

        /** Builds a Bios from the records added. */
        public static final class Builder {
            private final List<Bio> bio = new ArrayList<>();

            /**
             * The given Builder is built immediately, so changing it afterwards does not alter the
             * record already added.
             */
            public Builder addBio(Bio.Builder builder) {
                bio.add(builder.build());
                return this;
            }

            public Bios build() {
                return new Bios(new ArrayList<>(bio));
            }
        }
    }

    /** The PID: timestamp, version and biometric records. */
    public static final class Pid {
        private final String ts;
        private final String ver;
        private final Bios bios;

        private Pid(String ts, String ver, Bios bios) {
            this.ts = ts;
            this.ver = ver;
            this.bios = bios;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public String getTs() {
            return ts;
        }

        public String getVer() {
            return ver;
        }

        public Bios getBios() {
            return bios;
        }

        public byte[] toByteArray() {
            return write(out -> {
                out.writeString(1, ts);
                out.writeString(2, ver);
                // Bios is nested by serialising it to bytes and writing them as field 3.
                out.writeByteArray(3, bios.toByteArray());
            });
        }

        public static Pid parseFrom(byte[] data) throws IOException {
            Builder builder = newBuilder();
            CodedInputStream in = CodedInputStream.newInstance(data);
            for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                switch (WireFormat.getTagFieldNumber(tag)) {
                    case 1:
                        builder.setTs(in.readString());
                        break;
                    case 2:
                        builder.setVer(in.readString());
                        break;
                    case 3:
                        // Field 3 is decoded as a whole Bios, and a second field 3 replaces the
                        // first rather than merging with it.
                        builder.bios = Bios.parseFrom(in.readByteArray());
                        break;
                    default:
                        in.skipField(tag);
                }
            }
            return builder.build();
        }

        /** Builds a Pid; unset strings are empty and unset bios hold no record. */
        public static final class Builder {
            private String ts = "";
            private String ver = "";
            /**
             * Starts as an empty Bios, so toByteArray has something to write when setBios is never
             * called.
             */
            private Bios bios = Bios.newBuilder().build();

            public Builder setTs(String ts) {
                this.ts = ts;
                return this;
            }

            public Builder setVer(String ver) {
                this.ver = ver;
                return this;
            }

            public Builder setBios(Bios.Builder builder) {
                this.bios = builder.build();
                return this;
            }

            public Pid build() {
                return new Pid(ts, ver, bios);
            }
        }
    }

    private interface Writer {
        void writeTo(CodedOutputStream out) throws IOException;
    }

    /**
     * The lambda's output is collected in memory. flush is needed because CodedOutputStream
     * buffers, and without it bytes would be missing from the result.
     */
    private static byte[] write(Writer writer) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            CodedOutputStream out = CodedOutputStream.newInstance(bytes);
            writer.writeTo(out);
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            // An IOException is turned into an unchecked exception, so toByteArray need not
            // declare it.
            throw new IllegalStateException("writing to a byte array failed", e);
        }
    }
}
