/*
 * Hashes a string with a JDK digest algorithm picked by name and renders the digest bytes through
 * Change.bytesChange_bytesToSpecialChars with the caller's chars. Any failure is logged and gives
 * null.
 */
package com.teltevik.security;

import com.teltevik.model.Logger;
import com.teltevik.util.Change;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

/**
 * 信息摘要加密算法。
 * 信息摘要是单向HASH函数，接收任意长度的消息，并产生一个固定长度的Hash值，不能被解密。
 */
public class MessageDigest {

    /**
     * 根据给定的信息摘要算法，对指定的字符进行加密，参数1：待加密字符串；参数2：加密方式（例如：MD5）； 
     * 参数3：charsToShowAfterEncryption加密之后需要展示的字符。
     * 返回加密的后的字符串，加密失败则返回null，反之，则说明加密成功。
     */
    public static String encrypt(String stringToEncrypt, String nameOfAlgorithm, 
                                 char[] charsToShowAfterEncryption) {
        String encryptedString = null;
        try {
            java.security.MessageDigest algorithm = 
                java.security.MessageDigest.getInstance(nameOfAlgorithm);
            // The UTF-8 bytes of the input are hashed, so equal text gives an equal digest on any
            // platform. A null input throws NullPointerException, which the last catch logs before
            // the method returns null.
            algorithm.update(stringToEncrypt.getBytes("UTF-8"));
            encryptedString = 
                    Change.bytesChange_bytesToSpecialChars(algorithm.digest(), charsToShowAfterEncryption);
        } catch (NoSuchAlgorithmException naex) {
            naex.printStackTrace();
            Logger.error(naex.getMessage(), naex);
        } catch (UnsupportedEncodingException ueex) {
            ueex.printStackTrace();
            Logger.error(ueex.getMessage(), ueex);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.error(ex.getMessage(), ex);
        }
        return encryptedString;
    }
}
