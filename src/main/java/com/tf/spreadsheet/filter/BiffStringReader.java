package com.tf.spreadsheet.filter;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ExternalNameRef;
import com.tf.spreadsheet.doc.EncodedPath;
import com.tf.spreadsheet.doc.text.StringRun;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Excel의 String을 위한 StringReader
 */
public abstract class BiffStringReader extends RecordReader {
    
    // string runs
    private StringRun[] m_ayRuns;
    // string data
    private String m_strText;
    
    /**
     * Excel4의 fetchandswap inline function 들의 encoded string 을 읽는다.  
     * 
     * @param length 얻을 문자열의 길이
     * @return unicode 값으로 변환된 문자열
     */
    public EncodedPath readEncodedUnicode(int length) {
        int prefixChar = -1;
        int postfixChar = -1;
        
        if (EncodedPath.isValidFirst(readByte(m_nOffset))) {
            prefixChar = readByte();
            if (prefixChar != 3)
                --length;
            
            if (EncodedPath.isValidSecond(readByte(m_nOffset))) {
                postfixChar = readByte();
                length--;
            }
        }
        
        length = length < 0 ? 0 : length;
        String str = readString(length);
        
        return new EncodedPath(str, null, prefixChar, postfixChar);
    }
    
    /**
     * 주어진 길이의 문자열과 string run 을 읽는다.
     * 
     * @param isHighByte character 가 2바이트인 지 여부
     * @param length 얻을 문자열의 길이
     * @return 읽은 문자열
     * @throws IOException
     */
    public ExternalNameRef readString(boolean isHighByte, int length) throws IOException {      
        m_ayRuns = null;
        readRgb(isHighByte, length);
        return new ExternalNameRef(m_strText, m_ayRuns);
    }
    
    /**
     * 앞 1바이트가 길이인 unicode string 을 읽는다.  
     * @return unicode 값으로 변환된 문자열. 
     */
    public final String readUnicode() {
        return readUnicode(readByte());                         // String Length (byte expressed)
    }
    
    /**
     * Excel4의 fetchandswap inline function 들의 encoded string 을 읽는다.  
     * 
     * @param length 얻을 문자열의 길이
     * @param unicodeFlag format 을 판독할 flag
     * @return unicode 값으로 변환된 문자열
     */
    public EncodedPath readEncodedUnicode(int length, int unicodeFlag) {
        // sets 1st, 2nd char
        int prefixChar = -1;
        int postfixChar = -1;
        
        // check if high byte
        if (isHighByte(unicodeFlag)) {
            // reader unicode char
            // validation check
            if (EncodedPath.isValidFirst(readShort(m_nOffset))) {
                prefixChar = readShort();
                --length;                
            }            
            if (EncodedPath.isValidSecond(readShort(m_nOffset))) {                    
                postfixChar = readShort();
                --length;                
            }            
        }
        else {
            // read ascii char
            // validation check
            if (EncodedPath.isValidFirst(readByte(m_nOffset))) {
                prefixChar = readByte();
                --length;
            }
            
            if (EncodedPath.isValidSecond(readByte(m_nOffset))) {
                postfixChar = readByte();
                --length;                
            }            
        }
        
        return new EncodedPath(readUnicode(length, unicodeFlag), null, prefixChar, postfixChar);
    }
    
    /**
     * 앞 1바이트가 길이인 ascii string 을 읽는다.
     * @return 읽은 문자열.
     */
    public String readString() {
        return readString(readByte());
    }
    
    /**
     * header가 없는 unicode string 을 읽는다. 
     * 이 경우 버퍼의 다음 1바이트 값을 flag 로 사용한다. 
     * @param length
     * @return the result Unicode String 
     */
    public final String readUnicode(int length) {
        return readUnicode(length, m_bBuf[m_nOffset++]);
    }
    
    /**
     * header가 없는 ascii string 을 읽는다. 
     * @param length
     * @return 읽은 Ascii string.
     */
    public String readString(int length) {
        m_nOffset += length;
        return new String(m_bBuf, m_nOffset - length, length);
    }
    
    /**
     * 주어진 flag 에 따라 문자열을 읽는다.
     * @param length
     * @param id option flag
     * @return 읽은 문자열, 실패하면 null
     */
    public final String readUnicode(int length, int id) {
        String result = null;
        ExternalNameRef name = read(length, id);
        if (name != null)
            result = name.name;
        return result;
    }
        
    /**
     * header 가 없는 ascii string 을 읽는다. charset 으로 주어진 encoding 을 사용하여 읽는다.
     * @param length 문자열의 길이
     * @param charset encoding
     * @return 읽은 Ascii string.
     */
    public String readString(int length, String charset) {
        m_nOffset += length;
        try {
            return new String(m_bBuf, m_nOffset - length, length, charset);
        } catch (UnsupportedEncodingException uee) {
            TFLog.trace(TFLog.Category.CALC, uee.getMessage(), uee);
            return new String(m_bBuf, m_nOffset - length, length);
        }
    }
    
    /**
     * 주어진 개수의 문자를 읽어 m_strText 에 저장한다.
     */
    private void _readRgb(boolean isHighByte, int length) {
        char[] sbuf = new char[length];
        for (int i = 0, ilim = length * (isHighByte ? 2 : 1), sbi = 0; i < ilim; ) {
            if (isHighByte) {
                sbuf[sbi++] = (char) readShort();
                i += 2;
            }
            else {
                sbuf[sbi++] = (char) readByte();
                i += 1;
            }
        }
        m_strText = new String(sbuf);
    }
    
    /**
     * RgbChar 엔트리가 한 레코드에 들어갈 수 있는 길이
     *
     * @param isHighByte
     * @param length
     * @return
     */
    private int availableLength(boolean isHighByte, int length) {
        int nParentRecEndIndex = this.m_nRecordLength + 4;
        int nRestStrBytes = m_nOffset + (isHighByte ? length * 2 : length) - nParentRecEndIndex;
        return nRestStrBytes > 0 ? length - (isHighByte ? nRestStrBytes / 2 : nRestStrBytes) : length; 
    }
    
    /**
     * ExtRst 필드를 처리한다.
     * 
     * @throws IOException
     */
    private void readExtRst(int length) throws IOException {

        int nAvailLength = availableLength(false, length);
        skip(nAvailLength);

        boolean hasNextRecord = nAvailLength < length;
        if (hasNextRecord) { // 나머지는 다음 레코드에서 건너뜀
            readRecord();
            skip(length - nAvailLength);
        }
    }
    
    /**
     * RgbChar 필드들을 처리한다.
     * 
     * @param isHighByte
     * @param length
     * @throws IOException
     */
    private void readRgb(boolean isHighByte, int length) throws IOException {

        int availLength = availableLength(isHighByte, length);
        _readRgb(isHighByte, availLength);

        boolean hasNextRecord = availLength < length;
        if (hasNextRecord) { // string이 여러 레코르에 걸쳐있을 경우
            StringBuffer buffer = new StringBuffer(m_strText);
            readRecord();

            isHighByte = (readByte()) != 0x00; // next option flag
            readRgb(isHighByte, length - availLength);
            m_strText = buffer.append(m_strText).toString();
        }
    }
    
    /**
     * Rgruns field 를 읽어 string run 을 만든다.
     * 
     * @param stringCount 문자열의 길이
     * @param runCount  string run 개수
     * @throws IOException
     */
    private void readStruns(int stringCount, int runCount) throws IOException {
        
        m_ayRuns = new StringRun[runCount];

        int startChar;
        int fontID;   
        
        for (int i = 0; i < runCount; i++) {
            if(isNotEOF()) {
                readRecord();
            }
            
            startChar = readShort();
            fontID = readShort();
            
            // 문자열 길이를 넘는 위치에서 시작하는 StringRun은 지워야함.
            if (startChar > stringCount) {
                --i;
                --runCount;
                
                if (runCount == 0)
                    m_ayRuns = null;
                else {
                    StringRun[] copyRun = new StringRun[runCount];
                    System.arraycopy(m_ayRuns, 0 , copyRun, 0, runCount);
                    m_ayRuns = copyRun;
                }
            } else {
                // fontId > 4 이상일 경우 -1
                m_ayRuns[i] = new StringRun((short) startChar, (short) (fontID > 4 ? fontID - 1 : fontID));
            }
        }
    }
    
    /**
     * ExtRst 플래그가 있는지 확인한다. (phonetic text가 있는지)
     *
     * @param dbCharFlags
     * @return 
     */
    public boolean isExtStr(int dbCharFlags) {
        return (((dbCharFlags & 0x04) >> 2) == 1);
    }
    
    /**
     * 문자열이 double byte char 인지 검사한다.
     *
     * @return  
     */
    public boolean isHighByte(int dbCharFlags) {
        return ((dbCharFlags & 0x01) == 0x01);
    }
    
    /**
     * 문자열의 서식 정보가 있는지 여부 리턴
     * 
     * @param dbCharFlags
     * @return
     */
    public boolean isRichStr(int dbCharFlags) {
        return (((dbCharFlags & 0x08) >> 3) == 1);
    }
    
    /**
     * 문자열 정보를 읽는다.
     * 
     * @param stringSize
     * @param dbCharFlags
     */
    public ExternalNameRef read(int stringSize, int dbCharFlags) {
        m_ayRuns = null;
        boolean hasExtStr = false;
        int extSize = 0;
        int runCount = 0;
        boolean isHighByte = isHighByte(dbCharFlags);
        hasExtStr = isExtStr(dbCharFlags);
        boolean hasRichStr = isRichStr(dbCharFlags);
        
        try {
            if (hasExtStr) { // phonetic, format string 플래그가 on
                if (hasRichStr) {
                    runCount = readShort();
                    extSize = readInt();
                    readRgb(isHighByte, stringSize);
                    if (isNotEOF())
                        readRecord();
                    readStruns(stringSize, runCount);
                }
                else {
                    extSize = readInt();
                    readRgb(isHighByte, stringSize);
                }
                
                if (isNotEOF())
                    readRecord();                
                readExtRst(extSize);
            }
            else { // phonetic string 플래그가 0
                if (hasRichStr) {
                    runCount = readShort();
                    readRgb(isHighByte, stringSize);
                    if (isNotEOF())
                        readRecord();     // string runs go inside this continue record
                    readStruns(stringSize, runCount);
                }
                else
                    readRgb(isHighByte, stringSize);
            }
            
            return new ExternalNameRef(m_strText.toString(), m_ayRuns);
        } catch (Exception e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
        return null;
    }
    
    /**
     * Record를 읽는다.
     */
    public abstract void readRecord() throws IOException;
    
    public ExternalNameRef readUnicodeString(int length) {
        return read(length, m_bBuf[m_nOffset++]); // option flag
    }
}
