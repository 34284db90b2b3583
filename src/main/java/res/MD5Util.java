/*
 * Computes MD5 digests: of a file's contents as lowercase hex, of a string as uppercase hex, and
 * of a string or byte array as the raw 16 bytes. Every method catches any exception, prints it and
 * returns null instead of throwing. No state is kept, so one instance can serve any number of
 * calls.
 */
package res;

import java.io.File;
import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class MD5Util {

    /**
     * Returns null when the file does not exist or reading fails. The output is lowercase, unlike
     * md5 below, which is why callers compare hashes with equalsIgnoreCase.
     */
    public String getFileMD5(String filePath) {
        String value = null;
        File file = new File(filePath);
        if (file.exists()) {
            // Closing the stream closes its channel; the mapped buffers are dropped with this call.
            try (FileInputStream in = new FileInputStream(file)) {
                char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7',
                        '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
                FileChannel ch = in.getChannel();
                long fileSize = ch.size();
                // A single map call cannot exceed Integer.MAX_VALUE bytes, so the file is split
                // into chunks. A 5 GB file gives 5368709120 / 2147483647 ≈ 2.5, which becomes 3
                // buffers; an empty file gives 0 buffers and the digest of no input.
                double fragmentSize = (double) fileSize
                        / Integer.MAX_VALUE;
                int bufferCount = (int) Math.ceil(fragmentSize);
                MappedByteBuffer[] mappedByteBuffers = new MappedByteBuffer[bufferCount];
                int index = 0;
                long position = 0;
                while (index < bufferCount) {
                    long len = Integer.MAX_VALUE;
                    // Only the last chunk is shorter, covering whatever remains after the
                    // full-size ones.
                    if (fileSize - position < Integer.MAX_VALUE) {
                        len = fileSize - position;
                    }
                    mappedByteBuffers[index] = ch.map(
                            FileChannel.MapMode.READ_ONLY, position, len);
                    position += len;
                    index++;
                }
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                for (int i = 0; i < bufferCount; i++) {
                    // The buffers are fed in file order, so the result equals the hash of the
                    // whole file.
                    messageDigest.update(mappedByteBuffers[i]);
                }
                byte[] bytes = messageDigest.digest();
                int n = bytes.length;
                StringBuffer stringbuffer = new StringBuffer(2 * n);
                for (int j = 0; j < n; j++) {
                    byte byte0 = bytes[j];
                    // Masking before shifting avoids sign extension. The byte 0xAB is -85 as an
                    // int, and masking with 0xf0 gives 0xA0, so the output is "a" then "b".
                    char c0 = hexDigits[(byte0 & 0xf0) >> 4];
                    char c1 = hexDigits[byte0 & 0xf];
                    stringbuffer.append(c0);
                    stringbuffer.append(c1);
                }
                value = stringbuffer.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }
    
    public String md5(String string) {  
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8',  
                '9', 'A', 'B', 'C', 'D', 'E', 'F' };  
        try {  
            // getBytes uses the platform default charset, so the hash of non-ASCII text depends on
            // that charset.
            byte[] btInput = string.getBytes();  
            // 获得MD5摘要算法的 MessageDigest 对象  
            MessageDigest mdInst = MessageDigest.getInstance("MD5");  
            // 使用指定的字节更新摘要  
            mdInst.update(btInput);  
            // 获得摘要  
            byte[] md = mdInst.digest();  
            // 把摘要转换成十六进制的字符串形式  
            int j = md.length;  
            char str[] = new char[j * 2];  
            int k = 0;  
            for (int i = 0; i < j; i++) {  
                byte byte0 = md[i];  
                // Unsigned shift plus mask picks the high nibble; 0xAB gives "A" then "B", and 16
                // bytes give 32 uppercase characters.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];  
                str[k++] = hexDigits[byte0 & 0xf];  
            }  
            return new String(str);  
        } catch (Exception e) {  
            e.printStackTrace();  
            return null;  
        }  
    } 
    /**
     * Produces the same digest as md5, as the raw 16 bytes without hex encoding.
     */
    public byte[] md5_bytes(String string) {
        try {
            byte[] btInput = string.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();
            return md;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    public byte[] md5_bytes(byte[] btInput) {
        try {
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();
            return md;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
