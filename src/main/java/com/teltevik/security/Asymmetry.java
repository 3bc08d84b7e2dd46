/*
 * Creates and checks digital signatures with a public/private key pair. The key pair generator,
 * the key factories and the signature objects all come from JCA under the one algorithm name held
 * by the instance, and from the named provider when one is set. GenerateKeyPair makes the keys and
 * storeBothKeys saves them. The two read methods load them back, since both sides use Java
 * serialization of each key's encoded byte array. signate turns UTF-8 text into a signature string
 * through Change, and authenticate reverses that step before verifying. Each method that does I/O
 * or cryptography catches its exceptions, logs them through Logger, and returns null or false.
 */
package com.teltevik.security;

import com.teltevik.model.Logger;
import com.teltevik.util.Change;
import com.teltevik.util.PropertyMessageResources;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Locale;

/**
 * 非对称加密算法。一把钥匙用来签名（私钥），另一把钥匙用来鉴定（公钥）。
 * 提供密钥对的生成、存储与读取，以及数字签名和签名鉴定。
 */
public class Asymmetry {
    // 算法的名称，即非对称加密算法的名称（对外提供名称）
    private String nameOfAlgorithm;

    // 由安全提供者提供的算法的名称
    private String nameOfProvider;

    // 生成密匙的长度（1024为DSA签名算法所能接受的最大长度）
    private int keySize = 1024;

    /** 构造函数是非对称加密算法的名称。 */
    public Asymmetry(String nameOfAlgorithm) {
        this.nameOfAlgorithm = nameOfAlgorithm;
        // A null provider name is how the whole class chooses the JCA getInstance overloads
        // without a provider argument, which take the first installed provider that supports the
        // algorithm.
        this.nameOfProvider = null;
    }

    /**
     * 构造函数是非对称加密算法的名称和安全提供者的名称。
     * 注意：安全提供者名称和算法名称应对应。
     */
    public Asymmetry(String nameOfAlgorithm, String nameOfProvider) {
        this.nameOfAlgorithm = nameOfAlgorithm;
        this.nameOfProvider = nameOfProvider;
    }

    /** 构造函数是非对称加密算法的名称和密匙的长度。 */
    public Asymmetry(String nameOfAlgorithm, int keySize) {
        this.nameOfAlgorithm = nameOfAlgorithm;
        // This constructor leaves nameOfProvider null, so the default provider lookup applies. The
        // other two-argument constructor keeps keySize at 1024.
        this.keySize = keySize;
    }

    /**
     * 构造函数是非对称加密算法的名称，密匙的长度和安全提供者的名称。
     * 注意，安全提供者名称和非对称算法名称应该相对应。
     */
    public Asymmetry(String nameOfAlgorithm, String nameOfProvider, int keySize) {
        this.nameOfAlgorithm = nameOfAlgorithm;
        this.nameOfProvider = nameOfProvider;
        this.keySize = keySize;
    }

    /** 生成密匙对，失败时返回null */
    public KeyPair GenerateKeyPair() {
        KeyPair keyPair = null;
        try {
            KeyPairGenerator generator;
            // The same provider choice is repeated in the read, sign and verify methods. A
            // provider named here must therefore also supply KeyFactory and Signature under this
            // same algorithm name; with the standard JDK, DSA is a name all three services accept.
            if (nameOfProvider == null)
                generator = KeyPairGenerator.getInstance(nameOfAlgorithm);
            else
                generator = KeyPairGenerator.getInstance(nameOfAlgorithm,
                        nameOfProvider);
            // initialize throws InvalidParameterException, a runtime exception, for a size the
            // algorithm does not support. That exception falls to the last catch, so the method
            // returns null.
            generator.initialize(keySize);
            keyPair = generator.generateKeyPair();
        } catch (NoSuchAlgorithmException nsaex) {
            nsaex.printStackTrace();
            Logger.error(nsaex.getMessage(), nsaex);
        } catch (NoSuchProviderException nspex) {
            nspex.printStackTrace();
            Logger.error(nspex.getMessage(), nspex);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.error(ex.getMessage(), ex);
        }
        // Null means generation failed. Passing it on to storeBothKeys gives false, because
        // keyPair.getPublic() then throws inside that method's try block.
        return keyPair;
    }

    /**
     * 根据文件名分别存储公钥和私钥到不同的文件中，已存在的文件会先被删除。
     * 注意：此处存储的公钥和私钥参数为字节型数组。返回true表示两个密钥都已存储。
     */
    public boolean storeBothKeys(String filenameToStorePublicKey,
            String filenameToStorePrivateKey, KeyPair keyPair) {
        boolean stored = false;
        try {
            PublicKey publicKey = keyPair.getPublic();
            PrivateKey privateKey = keyPair.getPrivate();
            // The public key file is written in full before the private key file is opened. If the
            // second write fails, the method returns false, but the public key file has already
            // been replaced.
            File file = new File(filenameToStorePublicKey);
            if (file.exists())
                file.delete();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(
                    new FileOutputStream(file));
            // writeObject stores the byte array as a serialized Java object, not as raw key bytes,
            // so these files must be read back with ObjectInputStream as the read methods do. For
            // the standard key classes, getEncoded gives X.509 for the public key and PKCS#8 for
            // the private key.
            objectOutputStream.writeObject(publicKey.getEncoded());
            objectOutputStream.flush();
            objectOutputStream.close();
            file = new File(filenameToStorePrivateKey);
            if (file.exists())
                file.delete();
            objectOutputStream = new ObjectOutputStream(new FileOutputStream(
                    file));
            // This PKCS#8 encoding is what readPrivateKeyFromFile decodes with
            // PKCS8EncodedKeySpec.
            objectOutputStream.writeObject(privateKey.getEncoded());
            objectOutputStream.flush();
            objectOutputStream.close();
            stored = true;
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
        return stored;
    }

    /**
     * 根据给定的路径和文件名从文件中读取公钥 请确定在给定的路径下，存在给定文件名的文件。
     * 注意：文件中存储的公钥为字节型数组，以Object形式读取。
     */
    public PublicKey readPublicKeyFromFile(String filename) {
        PublicKey publicKey = null;
        try {
            File file = new File(filename);
            // A missing file raises a FileNotFoundException whose text is the message for
            // error.fileNotExist.publicKey, looked up for the default locale string such as zh_CN,
            // followed by the path. It is caught below, so the caller only sees null.
            if (!file.exists()) {
                // 存储的文件没有在给定的路径下找到
                throw new FileNotFoundException(PropertyMessageResources
                        .getInstance("com.teltevik.MessageResources",
                                Locale.getDefault().toString()).getMessage(
                                "error.fileNotExist.publicKey")
                        + filename);
            }
            ObjectInputStream objectInputStream = new ObjectInputStream(
                    new FileInputStream(file));
            // The file must hold what storeBothKeys wrote, a serialized byte array. Any other
            // object fails the cast below with ClassCastException, which the last catch logs. A
            // stored null object skips key building and returns null.
            Object keyObject = objectInputStream.readObject();
            objectInputStream.close();
            if (keyObject != null) {
                // The bytes must be an X.509 public key encoding for this algorithm. Bytes that do
                // not parse as one make generatePublic throw InvalidKeySpecException, and the
                // method returns null.
                X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(
                        (byte[]) keyObject);
                KeyFactory keyFactory;
                if (nameOfProvider == null)
                    keyFactory = KeyFactory.getInstance(nameOfAlgorithm);
                else
                    keyFactory = KeyFactory.getInstance(nameOfAlgorithm,
                            nameOfProvider);
                publicKey = keyFactory.generatePublic(x509EncodedKeySpec);
            }
        } catch (FileNotFoundException fnfex) {
            fnfex.printStackTrace();
            Logger.error(fnfex.getMessage(), fnfex);
        } catch (NoSuchAlgorithmException nsaex) {
            nsaex.printStackTrace();
            Logger.error(nsaex.getMessage(), nsaex);
        } catch (NoSuchProviderException nspex) {
            nspex.printStackTrace();
            Logger.error(nspex.getMessage(), nspex);
        } catch (InvalidKeySpecException iksex) {
            iksex.printStackTrace();
            Logger.error(iksex.getMessage(), iksex);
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
        return publicKey;
    }

    /**
     * 根据给定的路径和文件名从文件中读取私钥 请确定在给定的路径下，存在给定文件名的文件。
     * 注意：文件中存储的私钥为字节型数组，以Object形式读取。
     */
    public PrivateKey readPrivateKeyFromFile(String filename) {
        PrivateKey privateKey = null;
        try {
            File file = new File(filename);
            // Follows the same steps as readPublicKeyFromFile, but uses the
            // error.fileNotExist.privateKey message and decodes the bytes as PKCS#8 instead of
            // X.509.
            if (!file.exists()) {
                // 存储的文件没有在给定的路径下找到
                throw new FileNotFoundException(PropertyMessageResources
                        .getInstance("com.teltevik.MessageResources",
                                Locale.getDefault().toString()).getMessage(
                                "error.fileNotExist.privateKey")
                        + filename);
            }
            ObjectInputStream objectInputStream = new ObjectInputStream(
                    new FileInputStream(file));
            Object keyObject = objectInputStream.readObject();
            objectInputStream.close();
            if (keyObject != null) {
                // If a public key file is passed here by mistake, its X.509 bytes do not decode as
                // PKCS#8. generatePrivate then throws InvalidKeySpecException and the result is
                // null.
                PKCS8EncodedKeySpec pKCS8EncodedKeySpec = new PKCS8EncodedKeySpec(
                        (byte[]) keyObject);
                KeyFactory keyFactory;
                if (nameOfProvider == null)
                    keyFactory = KeyFactory.getInstance(nameOfAlgorithm);
                else
                    keyFactory = KeyFactory.getInstance(nameOfAlgorithm,
                            nameOfProvider);
                privateKey = keyFactory.generatePrivate(pKCS8EncodedKeySpec);
            }
        } catch (FileNotFoundException fnfex) {
            fnfex.printStackTrace();
            Logger.error(fnfex.getMessage(), fnfex);
        } catch (NoSuchAlgorithmException nsaex) {
            nsaex.printStackTrace();
            Logger.error(nsaex.getMessage(), nsaex);
        } catch (NoSuchProviderException nspex) {
            nspex.printStackTrace();
            Logger.error(nspex.getMessage(), nspex);
        } catch (InvalidKeySpecException iksex) {
            iksex.printStackTrace();
            Logger.error(iksex.getMessage(), iksex);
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
        return privateKey;
    }

    /**
     * 使用私钥将待签名的信息进行数字签名，并返回数字签名之后的信息
     * 参数1：informationToSignate待签名的字符串；
     * 参数2：privateKey进行签名的私钥；
     * 参数3：charsToShowAfterSignature数字签名之后需要显示的字符。
     * 注意：如果返回不为null说明签名成功。
     */
    public String signate(String informationToSignate, PrivateKey privateKey,
            char[] charsToShowAfterSignature) {
        String stringAfterSignated = null;
        try {
            // A new Signature object is made on each call, so no signing state carries over from
            // one call to the next.
            Signature signature;
            if (nameOfProvider == null)
                signature = Signature.getInstance(nameOfAlgorithm);
            else
                signature = Signature.getInstance(nameOfAlgorithm,
                        nameOfProvider);
            // initSign throws InvalidKeyException when the key does not suit the algorithm. That
            // leaves the result null.
            signature.initSign(privateKey);
            // The text is signed as UTF-8 bytes. authenticate encodes originalInformation the same
            // way, so both sides hash identical bytes whatever the platform default charset is.
            signature.update(informationToSignate.getBytes("UTF-8"));
            byte[] signatedBytes = signature.sign();
            // The raw signature bytes go to Change.bytesChange_bytesToSpecialChars together with
            // charsToShowAfterSignature. authenticate passes its string and char array through the
            // counterpart Change.bytesChange_specialCharsToBytes before it verifies.
            stringAfterSignated = Change.bytesChange_bytesToSpecialChars(
                    signatedBytes, charsToShowAfterSignature);
        } catch (InvalidKeyException ikex) {
            ikex.printStackTrace();
            Logger.error(ikex.getMessage(), ikex);
        } catch (NoSuchAlgorithmException nsaex) {
            nsaex.printStackTrace();
            Logger.error(nsaex.getMessage(), nsaex);
        } catch (NoSuchProviderException nspex) {
            nspex.printStackTrace();
            Logger.error(nspex.getMessage(), nspex);
        } catch (SignatureException sex) {
            sex.printStackTrace();
            Logger.error(sex.getMessage(), sex);
        } catch (UnsupportedEncodingException ueex) {
            ueex.printStackTrace();
            Logger.error(ueex.getMessage(), ueex);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.error(ex.getMessage(), ex);
        }
        return stringAfterSignated;
    }

    /**
     * 使用公钥鉴定信息是否经过公钥对应的私钥的签名 鉴定处理函数，根据提供的原始信息、签名之后的字符串和公钥进行鉴定是否有效 返回true表示签名有效，false表示签名无效
     * 参数1：originalInformation数字签名之前的原始信息； 参数2：informationToAuthenticate数字签名之后的，待鉴定的字符串；
     * 参数3：publicKey进行鉴定的密钥； 参数4：charsToShowAfterSignature数字签名之后显示的字符。
     */
    public boolean authenticate(String originalInformation,
            String informationToAuthenticate, PublicKey publicKey,
            char[] charsToShowAfterSignature) {
        boolean authenticated = false;
        try {
            Signature signature;
            if (nameOfProvider == null)
                signature = Signature.getInstance(nameOfAlgorithm);
            else
                signature = Signature.getInstance(nameOfAlgorithm,
                        nameOfProvider);
            signature.initVerify(publicKey);
            signature.update(originalInformation.getBytes("UTF-8"));
            // verify returns false for a signature that does not match. It can instead throw
            // SignatureException when the bytes are not a well-formed signature. Both cases end
            // with false, so a false result does not tell a wrong signature apart from unreadable
            // input.
            if (signature.verify(Change.bytesChange_specialCharsToBytes(
                    informationToAuthenticate, charsToShowAfterSignature)))
                // 说明informationToAuthenticate是由公钥对应的私钥对originalInformation签名才得到的数据
                authenticated = true;
            else
                authenticated = false;
        } catch (InvalidKeyException ikex) {
            ikex.printStackTrace();
            Logger.error(ikex.getMessage(), ikex);
        } catch (NoSuchAlgorithmException nsaex) {
            nsaex.printStackTrace();
            Logger.error(nsaex.getMessage(), nsaex);
        } catch (NoSuchProviderException nspex) {
            nspex.printStackTrace();
            Logger.error(nspex.getMessage(), nspex);
        } catch (SignatureException sex) {
            sex.printStackTrace();
            Logger.error(sex.getMessage(), sex);
        } catch (UnsupportedEncodingException ueex) {
            ueex.printStackTrace();
            Logger.error(ueex.getMessage(), ueex);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.error(ex.getMessage(), ex);
        }
        return authenticated;
    }

    /**
     * 分别将签名前与签名后的信息，存储到不同的文件中。返回true表示两份信息都已存储。
     */
    public boolean storeInformationBeforeAndAfterSignature(
            String filenameToStoreOriginalInformation,
            String filenameToStoreSignatedInformation,
            String originalInformation,
            String informationAfterSignature) {
        boolean stored = false;
        try {
            // The two strings are serialized as String objects into separate files, the original
            // first, and fetchInformationFromFile reads either one back. As in storeBothKeys, a
            // failure on the second file returns false after the first file has already been
            // written.
            File file = new File(filenameToStoreOriginalInformation);
            if (file.exists())
                file.delete();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(
                    new FileOutputStream(file));
            // A null originalInformation is written as a serialized null. fetchInformationFromFile
            // returns it as null, the same result it gives for an error.
            objectOutputStream.writeObject(originalInformation);
            objectOutputStream.flush();
            objectOutputStream.close();
            file = new File(filenameToStoreSignatedInformation);
            if (file.exists())
                file.delete();
            objectOutputStream = new ObjectOutputStream(new FileOutputStream(
                    file));
            objectOutputStream.writeObject(informationAfterSignature);
            objectOutputStream.flush();
            objectOutputStream.close();
            stored = true;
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
        return stored;
    }

    /**
     * 从文件中读取签名前或者签名后的信息。
     */
    public String fetchInformationFromFile(String filename) {
        String information = null;
        try {
            File file = new File(filename);
            if (!file.exists()) {
                // A missing file raises a FileNotFoundException carrying the
                // error.fileNotExist.information message followed by the path. It is caught and
                // logged below, so the result is null.
                throw new FileNotFoundException(PropertyMessageResources
                        .getInstance("com.teltevik.MessageResources",
                                Locale.getDefault().toString()).getMessage(
                                "error.fileNotExist.information")
                        + filename);
            }
            ObjectInputStream objectInputStream = new ObjectInputStream(
                    new FileInputStream(file));
            // A key file written by storeBothKeys holds a byte array, so the String cast below
            // throws ClassCastException and the method returns null.
            Object tempObject = objectInputStream.readObject();
            if (tempObject != null)
                information = (String) tempObject;
            objectInputStream.close();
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
        return information;
    }

    public String getNameOfAlgorithm() {
        return this.nameOfAlgorithm;
    }

    public String getNameOfProvider() {
        return this.nameOfProvider;
    }

    public int getKeySize() {
        return this.keySize;
    }
}
