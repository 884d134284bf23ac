package mobile_api;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the wallet library (mobile_api.Mobile_api). Every call answers JSON text
 * {@code {"code":…,"msg":…,"data":{…}}}, code 0 meaning success.
 * <p>
 * Accounts are real: an ECDSA key pair (P-256, java.security), an address derived from the public
 * key, the private key encrypted with the payment password (PBKDF2 and AES-GCM), stored in a file
 * per account name under the wallet's folder. The chains' nodes can't be reached here, so
 * balances, transfers and transactions go to a plain ledger, the file {@code ledger.json} in the
 * wallet's folder last opened by {@link #getAccountForAndroid} or {@link #setPwdForAccount}:
 * {@code {"balances":{<bcname>:{<address>:<amount>}},"txs":{<txid>:{"bcname":…,"status":…}}}}. A
 * transfer is signed with the sender's key (its id is the hash of what was signed and the
 * signature) and refused unless the key belongs to the sender and the sender's balance covers
 * amount and fee (the fee is spent, the amount credited to the receiver).
 */
public class Mobile_api {
    private static final int CODE_NEED_PASSWORD = 101009;
    private static final int CODE_ERROR = -1;
    private static final String CURVE = "secp256r1";
    private static final String LEDGER = "ledger.json";
    private static final String STATUS_CONFIRMED = "confirmed";

    private static File sWalletDir;

    /**
     * The account stored under {@code dir} for {@code name}, or code 101009 when there is none yet.
     */
    public static synchronized String getAccountForAndroid(String dir, String name) {
        sWalletDir = new File(dir);
        try {
            File file = accountFile(dir, name);
            if (!file.isFile()) {
                return result(CODE_NEED_PASSWORD, "payment password not set", null);
            }
            return result(0, "ok", new JSONObject(read(file)));
        } catch (Exception e) {
            return result(CODE_ERROR, e.toString(), null);
        }
    }

    /**
     * Creates the account for {@code name}: a new key pair whose private key is encrypted with
     * {@code password}.
     */
    public static synchronized String setPwdForAccount(String dir, String name, String password) {
        sWalletDir = new File(dir);
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec(CURVE));
            KeyPair pair = generator.generateKeyPair();
            JSONObject key = new JSONObject()
                    .put("curve", CURVE)
                    .put("privateKey", base64(pair.getPrivate().getEncoded()))
                    .put("publicKey", base64(pair.getPublic().getEncoded()));
            JSONObject account = new JSONObject()
                    .put("address", address(pair.getPublic()))
                    .put("jsonEncryptedPrivateKey", encrypt(key.toString(), password))
                    .put("encryptedMnemonic", "");
            sWalletDir.mkdirs();
            write(accountFile(dir, name), account.toString());
            return result(0, "ok", account);
        } catch (Exception e) {
            return result(CODE_ERROR, e.toString(), null);
        }
    }

    /**
     * Decrypts the private key with the password and returns it as JSON text; throws on a wrong
     * password.
     */
    public static String getBinaryEcdsaPrivateKeyFromString(String encryptedKey, String password) throws Exception {
        JSONObject box = new JSONObject(encryptedKey);
        byte[] salt = Base64.decode(box.getString("salt"), Base64.NO_WRAP);
        byte[] iv = Base64.decode(box.getString("iv"), Base64.NO_WRAP);
        byte[] cipherText = Base64.decode(box.getString("cipher"), Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, deriveKey(password, salt), new GCMParameterSpec(128, iv));
        return new String(cipher.doFinal(cipherText), StandardCharsets.UTF_8);
    }

    /**
     * The balances of {@code address} on each of the comma-separated chains, {@code {<bcname>:"<amount>"}}.
     */
    public static synchronized String getBalance(String nodes, String bcNames, String address) {
        try {
            JSONObject ledger = readLedger();
            JSONObject data = new JSONObject();
            for (String bcName : bcNames.split(",")) {
                data.put(bcName, String.valueOf(balanceOf(ledger, bcName, address)));
            }
            return result(0, "ok", data);
        } catch (Exception e) {
            return result(CODE_ERROR, e.toString(), null);
        }
    }

    public static String getBalanceForSpecificChain(String nodes, String bcName, String address) {
        return getBalance(nodes, bcName, address);
    }

    /**
     * Moves {@code amount} from {@code from} to {@code to} on chain {@code bcName}, data {@code {txid}}.
     */
    public static synchronized String transfer(String nodes, String bcName, String from, String privateKeyJson,
                                               String to, String amount, String fee, String desc) {
        try {
            JSONObject key = new JSONObject(privateKeyJson);
            KeyFactory factory = KeyFactory.getInstance("EC");
            PrivateKey privateKey = factory.generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.decode(key.getString("privateKey"), Base64.NO_WRAP)));
            PublicKey publicKey = factory.generatePublic(
                    new X509EncodedKeySpec(Base64.decode(key.getString("publicKey"), Base64.NO_WRAP)));
            if (!address(publicKey).equals(from)) {
                return result(CODE_ERROR, "key does not belong to " + from, null);
            }
            long value = Long.parseLong(amount);
            long cost = Long.parseLong(fee);
            if (value <= 0 || cost < 0) {
                return result(CODE_ERROR, "invalid amount", null);
            }
            JSONObject ledger = readLedger();
            long balance = balanceOf(ledger, bcName, from);
            if (balance < value + cost) {
                return result(CODE_ERROR, "insufficient balance", null);
            }

            String payload = bcName + "|" + from + "|" + to + "|" + amount + "|" + fee + "|" + desc + "|"
                    + System.currentTimeMillis();
            Signature signer = Signature.getInstance("SHA256withECDSA");
            signer.initSign(privateKey);
            signer.update(payload.getBytes(StandardCharsets.UTF_8));
            byte[] signature = signer.sign();
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(payload.getBytes(StandardCharsets.UTF_8));
            String txid = hex(digest.digest(signature));

            JSONObject balances = chainBalances(ledger, bcName);
            balances.put(from, balance - value - cost);
            balances.put(to, balanceOf(ledger, bcName, to) + value);
            ledger.getJSONObject("txs").put(txid, new JSONObject()
                    .put("bcname", bcName)
                    .put("status", STATUS_CONFIRMED));
            write(new File(sWalletDir, LEDGER), ledger.toString());
            return result(0, "ok", new JSONObject().put("txid", txid));
        } catch (Exception e) {
            return result(CODE_ERROR, e.toString(), null);
        }
    }

    /**
     * The status of transaction {@code txid} on chain {@code bcName}, data {@code {status}}.
     */
    public static synchronized String queryTx(String nodes, String bcName, String txid) {
        try {
            JSONObject tx = readLedger().getJSONObject("txs").optJSONObject(txid);
            if (tx == null || !bcName.equals(tx.optString("bcname"))) {
                return result(CODE_ERROR, "transaction not found", null);
            }
            return result(0, "ok", new JSONObject().put("status", tx.getString("status")));
        } catch (Exception e) {
            return result(CODE_ERROR, e.toString(), null);
        }
    }

    private static String result(int code, String msg, JSONObject data) {
        try {
            JSONObject result = new JSONObject().put("code", code).put("msg", msg);
            if (data != null) {
                result.put("data", data);
            }
            return result.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static File accountFile(String dir, String name) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] hash = digest.digest(String.valueOf(name).getBytes(StandardCharsets.UTF_8));
        return new File(dir, "account_" + hex(hash).substring(0, 32) + ".json");
    }

    /**
     * The address of a public key: the first 20 bytes of its SHA-256, in hex.
     */
    private static String address(PublicKey publicKey) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(publicKey.getEncoded());
        return hex(hash).substring(0, 40);
    }

    private static String encrypt(String text, String password) throws Exception {
        SecureRandom random = new SecureRandom();
        byte[] salt = new byte[16];
        byte[] iv = new byte[12];
        random.nextBytes(salt);
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, deriveKey(password, salt), new GCMParameterSpec(128, iv));
        byte[] cipherText = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        return new JSONObject()
                .put("salt", base64(salt))
                .put("iv", base64(iv))
                .put("cipher", base64(cipherText))
                .toString();
    }

    private static SecretKeySpec deriveKey(String password, byte[] salt) throws Exception {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        byte[] key = factory.generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
        return new SecretKeySpec(key, "AES");
    }

    private static JSONObject readLedger() throws Exception {
        if (sWalletDir == null) {
            throw new IllegalStateException("wallet not opened");
        }
        File file = new File(sWalletDir, LEDGER);
        JSONObject ledger = file.isFile() ? new JSONObject(read(file)) : new JSONObject();
        if (ledger.optJSONObject("balances") == null) {
            ledger.put("balances", new JSONObject());
        }
        if (ledger.optJSONObject("txs") == null) {
            ledger.put("txs", new JSONObject());
        }
        return ledger;
    }

    private static JSONObject chainBalances(JSONObject ledger, String bcName) throws JSONException {
        JSONObject balances = ledger.getJSONObject("balances");
        JSONObject chain = balances.optJSONObject(bcName);
        if (chain == null) {
            chain = new JSONObject();
            balances.put(bcName, chain);
        }
        return chain;
    }

    private static long balanceOf(JSONObject ledger, String bcName, String address) throws JSONException {
        return chainBalances(ledger, bcName).optLong(address, 0);
    }

    private static String base64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format(Locale.US, "%02x", b));
        }
        return builder.toString();
    }

    private static String read(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    private static void write(File file, String text) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } finally {
            out.close();
        }
    }
}
