/*
 * Wraps a raw PCM file in a 44-byte WAV header so that players can read it. convertToWav fixes the
 * format at 16 kHz, mono, 16-bit and delegates to convertPcmToWav. That method sizes the header
 * from the input file length, writes it through writeWavHeader, and then copies the PCM bytes
 * unchanged. Errors are printed rather than thrown, so a caller cannot tell a failed conversion
 * from a good one.
 */
package app.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class PcmToWav {

    // 转换方法（16kHz、单声道、16位）
    public static void convertToWav(String pcmPath, String wavPath) {
        convertPcmToWav(pcmPath, wavPath, 16000, 1, 16);
    }

    public static void convertPcmToWav(String inPath, String outPath,
                                       int sampleRate, int channels, int bitsPerSample) {
        final int BUFFER_SIZE = 1024;

        FileInputStream in = null;
        FileOutputStream out = null;
        byte[] buffer = new byte[BUFFER_SIZE];

        try {
            // 1. 准备输入输出文件
            in = new FileInputStream(inPath);
            out = new FileOutputStream(outPath);

            // 2. 计算音频参数
            int bitRate = sampleRate * channels * bitsPerSample;
            int byteRate = bitRate / 8;
            long totalDataLength = in.getChannel().size();
            // The RIFF size field counts everything after its own first 8 bytes: 36 header bytes
            // plus the data. For example, 320000 PCM bytes give 320036.
            long totalAudioLength = totalDataLength + 36; // 文件总长度 - 8

            // 3. 写入WAV标准头（按字节顺序）
            writeWavHeader(out, totalAudioLength, totalDataLength, sampleRate,
                    channels, byteRate, bitsPerSample);

            // 4. 写入原始PCM数据
            int read;
            // The header is written first so that the data starts at byte 44. read returns -1 at
            // end of file, which ends the loop.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }

        } catch (Exception e) {
            // A failure part way through leaves whatever was already written in the output file,
            // because nothing deletes it.
            e.printStackTrace();
        } finally {
            if (in != null) try { in.close(); } catch (IOException e) { e.printStackTrace(); }
            if (out != null) try { out.close(); } catch (IOException e) { e.printStackTrace(); }
        }
    }

    /**
     * 按标准顺序写入WAV头
     */
    private static void writeWavHeader(FileOutputStream out, long totalAudioLen,
                                       long totalDataLen, int sampleRate,
                                       int channels, long byteRate, int bitsPerSample) throws IOException {
        // Every multi-byte field is little-endian, with the low byte first. For example, 16000 is
        // 0x3E80 and is stored as 0x80, 0x3E, 0, 0.
        byte[] header = new byte[44];

        // RIFF标识 (0-3字节)
        header[0] = 'R'; header[1] = 'I'; header[2] = 'F'; header[3] = 'F';
        // 文件总长度 (4-7字节)
        header[4] = (byte) (totalAudioLen & 0xff);
        header[5] = (byte) ((totalAudioLen >> 8) & 0xff);
        header[6] = (byte) ((totalAudioLen >> 16) & 0xff);
        header[7] = (byte) ((totalAudioLen >> 24) & 0xff);

        // WAVE标识 (8-11字节)
        header[8] = 'W'; header[9] = 'A'; header[10] = 'V'; header[11] = 'E';
        // fmt块 (12-15字节)
        header[12] = 'f'; header[13] = 'm'; header[14] = 't'; header[15] = ' ';
        // fmt子块大小 (16-19字节) - PCM固定为16
        header[16] = 16; header[17] = 0; header[18] = 0; header[19] = 0;
        // 音频格式 (20-21字节) - PCM=1
        header[20] = 1; header[21] = 0;
        // 通道数 (22-23字节)
        header[22] = (byte) channels; header[23] = 0;
        // 采样率 (24-27字节)
        header[24] = (byte) (sampleRate & 0xff);
        header[25] = (byte) ((sampleRate >> 8) & 0xff);
        header[26] = (byte) ((sampleRate >> 16) & 0xff);
        header[27] = (byte) ((sampleRate >> 24) & 0xff);
        // 字节率 (28-31字节)
        header[28] = (byte) (byteRate & 0xff);
        header[29] = (byte) ((byteRate >> 8) & 0xff);
        header[30] = (byte) ((byteRate >> 16) & 0xff);
        header[31] = (byte) ((byteRate >> 24) & 0xff);
        // 数据块对齐 (32-33字节)
        header[32] = (byte) (channels * bitsPerSample / 8);
        // Block align above is channels * bytes per sample, for example 2 for 16-bit mono.
        header[33] = 0;
        // 位深度 (34-35字节)
        header[34] = (byte) bitsPerSample; header[35] = 0;

        // data识别标识 (36-39字节)
        header[36] = 'd'; header[37] = 'a'; header[38] = 't'; header[39] = 'a';
        // 数据长度 (40-43字节)
        header[40] = (byte) (totalDataLen & 0xff);
        header[41] = (byte) ((totalDataLen >> 8) & 0xff);
        header[42] = (byte) ((totalDataLen >> 16) & 0xff);
        header[43] = (byte) ((totalDataLen >> 24) & 0xff);

        out.write(header, 0, 44);
    }
}
