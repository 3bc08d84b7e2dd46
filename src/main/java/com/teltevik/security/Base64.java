/*
 * Converts text to and from Base64 through the Xerces encoder. The string is turned into bytes
 * with the named charset before encoding, and back into a string with it after decoding.
 */
package com.teltevik.security;

import java.nio.charset.Charset;

/**
 *  <p>功能：基于Xerces实现的Base64编码和解码</p>
 */
public class Base64 {
    
    public static String encode(String content, String charSetName){
        return org.apache.xerces.impl.dv.util.Base64.encode(content.getBytes(Charset.forName(charSetName)));
    }
    
    public static String decode(String content, String charSetName){
        return new String(org.apache.xerces.impl.dv.util.Base64.decode(content), Charset.forName(charSetName));
    }
}
