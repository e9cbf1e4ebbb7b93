/*
 * Reads big-endian TrueType data types from a random-access file, turning each type into a Java
 * int, long, float or raw bytes of the matching range and signedness.
 */
package option.io.pdfcommon.font;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class TrueTypeFontFileReader extends RandomAccessFile {
    
    public TrueTypeFontFileReader(String name, String mode) throws FileNotFoundException {
        super(name, mode);
    }
    
    // BYTE 0-255
    public int readUint8() throws IOException {
        // read() gives 0 to 255, or -1 at end of file, and the adjustment turns -1 into 255.
        int i = read();
        return i<0?i+256:i;
    }
    
    // CHAR -128-127
    public int readInt8() throws IOException {
        return readByte();
    }
    
    //USHORT 0-65535
    public int readUInt16() throws IOException {
        return readUnsignedShort();
    }
    
    //SHORT -32768-32767
    public int readInt16() throws IOException {
        return readShort();
    }
    
    //ULONG 0-4294967295
    public long readUInt32() throws IOException {
        // Four unsigned bytes are joined high byte first into a long, so values above the int
        // range stay positive; bytes FF 00 00 01 give 4278190081.
        long l = readUint8();
        l = l << 8;
        l = l + readUint8();
        l = l << 8;
        l = l + readUint8();
        l = l << 8;
        l = l + readUint8();
        return l;
    }
    
    //LONG -2147483648-2147483647
    public int readInt32() throws IOException {
        return readInt();
    }

    //16.16
    public float readFixed() throws IOException {
        // Signed high half plus the unsigned low half over 65536: 0x0001 and 0x8000 give 1.5, and
        // 0xFFFF and 0x8000 give -0.5.
        int integer = readInt16();
        int fraction = readUInt16();
        return integer + fraction / 65536f;
    }

    public int readFWord() throws IOException {
        return readShort();
    }

    public int readUFWord() throws IOException {
        return readUnsignedShort();
    }

    /**
     * Returns the raw signed 16-bit value unscaled; the 2.14 number is this value divided by
     * 16384.
     */
    public int readF2Dot14() throws IOException {
        return readShort();
    }

    /**
     * The eight bytes are returned unconverted, in file order.
     */
    public byte[] readLongDateTime() throws IOException {
        byte[] baLdt = new byte[8];
        for (int i=0; i<baLdt.length; i++)
            baLdt[i] = readByte();
        return baLdt;
    }

    public void seekTable(TTFTable ttft) throws IOException {
        seek(ttft.offset);
    }
    
    /**
     * Each readChar takes two bytes big-endian; a failed read is ignored and leaves '\0' in that
     * slot, so the string always has count characters.
     */
    public String readChars(int count) {
        char[] cs = new char[count];
        for (int i=0; i<count; i++)
            try {
                cs[i] = readChar();
            } catch (IOException e) {
            }
        return new String(cs);
    }
    
    public String readByteString(int count) {
        byte[] bs = new byte[count];
        for (int i=0; i<count; i++)
            try {
                bs[i] = readByte();
            } catch (IOException e) {
            }
        // Bytes are decoded with the platform default charset.
        return new String(bs);
    }
}
