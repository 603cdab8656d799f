package app.engine;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

/**
 * The encoding of the engine server's {"data": ...} replies (version check and referral):
 * AES/CBC/PKCS5Padding under the engine_cipher_key setting, the random IV first, all in Base64.
 * The server side encrypts with the same class.
 */
public final class EngineCipher {
    private final SecretKeySpec key;

    public EngineCipher(Context context) {
        key = new SecretKeySpec(context.getString(R.string.engine_cipher_key).getBytes(StandardCharsets.UTF_8), "AES");
    }

    public String encrypt(String plain) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[16 + body.length];
        System.arraycopy(iv, 0, out, 0, 16);
        System.arraycopy(body, 0, out, 16, body.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /** Throws on text that is not Base64 of IV plus cipher text under this key. */
    public byte[] decrypt(String text) throws Exception {
        byte[] in = Base64.decode(text, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(in, 0, 16));
        return cipher.doFinal(in, 16, in.length - 16);
    }
}
