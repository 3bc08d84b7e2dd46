/*
 * Encrypts and decrypts UTF-8 text with a symmetric cipher chosen by algorithm name and a JCA
 * Provider object, defaulting to DES and a new SunJCE instance. The key lives in the secretKey
 * field, so generateSecretKey or setSecretKey must run before encrypt or decrypt, which both read
 * it. storeSecretKeyToFile writes a key's encoded bytes as a serialized byte array.
 * fetchSecretKeyFromFile rebuilds a key from such a file but only returns it, so it must be passed
 * to setSecretKey before use. Ciphertext travels as strings made and parsed by the Change
 * conversions with a caller-supplied char array, and failures become null results.
 */
package com.teltevik.security;

import com.teltevik.model.Logger;
import com.teltevik.util.Change;
import com.teltevik.util.PropertyMessageResources;
import com.sun.crypto.provider.SunJCE;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/** 对称加密算法。对称密钥加密系统是信息的发送方和接收方用一个密钥去加密和解密数据。
 * 专用的加解密类为Cipher。
 * 默认采用了 SUN JCE方式(见 com.sun.crypto.provider.SunJCE),也可以传入其它的Provider。
*/
public class Symmetry {
    
    // 算法名称，这个名称应为JVM熟知，例如："DES","AES","Blowfish"等
    private String nameOfAlgorithm;
    
    //加密提供方
    private Provider provider;
    
    // 密钥
    private SecretKey secretKey;
    
    /** 默认使用的是SUN JCE Provider和DES加密算法 */
    public Symmetry() {
        nameOfAlgorithm = "DES";
        // The SunJCE object is handed straight to the getInstance calls below, so it does not have
        // to be registered with java.security.Security.
        provider = new SunJCE();
    }
    
    /**
     * 给定算法名称和密钥提供方，构造函数
     * 对称加密算法的名称(参数1)，一般为JVM熟知，例如："DES","AES","Blowfish"等，为空时使用"DES"；
     * 密钥提供方（参数2）必须支持该算法，为null时使用SUN JCE Provider。
     */
    public Symmetry(String nameOfAlgorithm, Provider provider) {
        // A null or empty name falls back to DES, and a null provider falls back to SunJCE, so new
        // Symmetry("", null) behaves like the no-argument constructor.
        if(nameOfAlgorithm != null && !nameOfAlgorithm.equals(""))
            this.nameOfAlgorithm = nameOfAlgorithm;
        else
            this.nameOfAlgorithm = "DES";
        if(provider != null)
            this.provider = provider;
        else
            this.provider = new SunJCE();
   }
    
    /**
     * 根据所用的加密算法（nameOfAlgorithm）和提供方（provider），生成密钥，
     * 返回值为密钥，生成失败时返回当前持有的密钥（可能为null）。
     */
    public SecretKey generateSecretKey() {
        try {
            KeyGenerator keyGenerator = 
                KeyGenerator.getInstance(nameOfAlgorithm, provider);
            // The new key replaces the field and is used by later encrypt and decrypt calls. If
            // generation throws, the field keeps its old value, and that value is returned; on a
            // fresh instance it is null.
            secretKey = keyGenerator.generateKey();            
        } catch (NoSuchAlgorithmException nsaex) {
            nsaex.printStackTrace();
            Logger.error(nsaex.getMessage(), nsaex);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.error(ex.getMessage(), ex);
        }
        return secretKey;
    }
    
    /**
     * 根据给定的密钥和存储路径和文件名，把密钥的二进制形式保存到文件中，返回的File为密钥被保存为的文件。
     */
    public File storeSecretKeyToFile(SecretKey secretKey, String filename) {
        File file = null;
        try {
            // The File object is built before any I/O, so it is returned even when the write
            // fails. A non-null result does not by itself show that the key was saved.
            file = new File(filename);
            if(file.exists())
                file.delete();
            ObjectOutputStream objectOutputStream = 
                new ObjectOutputStream(new FileOutputStream(file));
            // The encoded key is written as a serialized byte array, the form
            // fetchSecretKeyFromFile reads back.
            objectOutputStream.writeObject(secretKey.getEncoded());
            objectOutputStream.flush();
            objectOutputStream.close();
        } catch (FileNotFoundException fnfex) {
            fnfex.printStackTrace();
            Logger.error(fnfex.getMessage(), fnfex);
        } catch (IOException ioex) {
            ioex.printStackTrace();
            Logger.error(ioex.getMessage(), ioex);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.error(ex.getMessage(), ex);
        }
        return file;
    }
    
    /**
     * 根据密钥二进制文件的存储路径和文件名（filename）及指定的算法（nameOfAlgorithm），
     * 读取密钥，返回密钥。
     */
    public SecretKey fetchSecretKeyFromFile(String filename, String nameOfAlgorithm) {
        SecretKey secretKey = null;
        try {
            File file = new File(filename);
            if (!file.exists()) {
                throw new FileNotFoundException(PropertyMessageResources.
                    getInstance("com.teltevik.MessageResources", 
                    Locale.getDefault().toString()).getMessage("error.fileNotFound") + filename);
            }
            ObjectInputStream objectInputStream = 
                new ObjectInputStream(new FileInputStream(file));
            Object obj = objectInputStream.readObject();
            objectInputStream.close();
            byte[] bytes = (byte[]) obj;
            // The algorithm comes from the parameter, not the field, and the new key is not stored
            // in this instance. A stored null or an empty array makes SecretKeySpec throw
            // IllegalArgumentException, so the method returns null.
            secretKey = new SecretKeySpec(bytes, nameOfAlgorithm);
        } catch (FileNotFoundException fnfex) {
            fnfex.printStackTrace();
            Logger.error(fnfex.getMessage(), fnfex);
        } catch (IOException ioex) {
            ioex.printStackTrace();
            Logger.error(ioex.getMessage(), ioex);
        } catch (ClassNotFoundException cnfex) {
            cnfex.printStackTrace();
            Logger.error(cnfex.getMessage(), cnfex);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.error(ex.getMessage(), ex);
        }
        return secretKey;
    }
    
    /**
     * 根据密钥，加密算法的名称，用加密算法的提供方加密信息，参数1：stringToEncrypt为待加密的字符串，参数2：charsToShowAfterEncryption为加密后需要显示的字符
     * 返回加密完成之后的字符串，加密失败则返回null，不为空则说明加密成功。
     */
    public String encrypt(String stringToEncrypt, char[] charsToShowAfterEncryption) {
        String encryptedString = null;
        try {
            //获取Cipher实例
            Cipher cipher = Cipher.getInstance(nameOfAlgorithm, provider);
            //设置当前的状态为加密
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            //将字符串变为bytes，然后加密，此为加密后的数组
            byte[] bytes = cipher.doFinal(stringToEncrypt.getBytes("UTF-8"));
            //将byte转为特殊字符，存储在字符串中
            encryptedString = 
                    Change.bytesChange_bytesToSpecialChars(bytes, charsToShowAfterEncryption);
        } catch (InvalidKeyException ikex) {
            ikex.printStackTrace();
            Logger.error(ikex.getMessage(), ikex);
        } catch (NoSuchAlgorithmException nsaex) {
            nsaex.printStackTrace();
            Logger.error(nsaex.getMessage(), nsaex);
        } catch (NoSuchPaddingException nspex) {
            nspex.printStackTrace();
            Logger.error(nspex.getMessage(), nspex);
        } catch (IllegalBlockSizeException ibzex) {
            ibzex.printStackTrace();
            Logger.error(ibzex.getMessage(), ibzex);
        } catch (BadPaddingException bpex) {
            bpex.printStackTrace();
            Logger.error(bpex.getMessage(), bpex);
        } catch (UnsupportedEncodingException ueex) {
            ueex.printStackTrace();
            Logger.error(ueex.getMessage(), ueex);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.error(ex.getMessage(), ex);
        }
        return encryptedString;
    }
    
    /**
     * 根据密钥，加密算法的名称，用加密算法的提供方解密信息，参数1：stringToDecrypt为等待解密的字符串，参数2：charsToShowBeforeDecryption为待解密的字符串的显示字符
     * 返回解密后的字符串，解密失败则返回null，不为空则说明解密成功。
     */
    public String decrypt(String stringToDecrypt, char[] charsToShowBeforeDecryption) {
        String decryptedString = null;
        try {
            Cipher cipher = Cipher.getInstance(nameOfAlgorithm, provider);
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            // Decrypting with a key other than the one used to encrypt usually ends in
            // BadPaddingException. The method then returns null rather than garbled text.
            byte[] bytes = cipher.doFinal(Change.bytesChange_specialCharsToBytes(stringToDecrypt, charsToShowBeforeDecryption));
            // 与encrypt中的编码一致
            decryptedString = new String(bytes, "UTF-8");
        } catch (InvalidKeyException ikex) {
            ikex.printStackTrace();
            Logger.error(ikex.getMessage(), ikex);
        } catch (NoSuchAlgorithmException nsaex) {
            nsaex.printStackTrace();
            Logger.error(nsaex.getMessage(), nsaex);
        } catch (NoSuchPaddingException nspex) {
            nspex.printStackTrace();
            Logger.error(nspex.getMessage(), nspex);
        } catch (IllegalBlockSizeException ibzex) {
            ibzex.printStackTrace();
            Logger.error(ibzex.getMessage(), ibzex);
        } catch (BadPaddingException bpex) {
            bpex.printStackTrace();
            Logger.error(bpex.getMessage(), bpex);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.error(ex.getMessage(), ex);
        }
        return decryptedString;
    }
    
    public SecretKey getSecretKey() {
        return secretKey;
    }
    
    public void setSecretKey(SecretKey secretKey) {
        this.secretKey = secretKey;
    }
}
