package pririzo.hzy.app.chatroom.basic

import android.util.Base64
import hzy.app.networklibrary.base.Constant
import org.json.JSONObject
import java.nio.charset.StandardCharsets
import java.util.zip.Deflater
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * 腾讯云 TRTC 的 UserSig 本地计算（TLS 2.0 签名）。
 * 密钥需由接入方填写；未填写时无法签名，返回空串。
 */
object GenerateTestUserSig {

    /**
     * 腾讯云 SDKAppId
     */
    private val SDKAPPID: Int = Constant.TX_SDKAPPID

    /**
     * 签名有效期（秒），默认 7 天
     */
    private const val EXPIRETIME = 604800

    /**
     * 计算签名用的密钥，需替换为实际值
     */
    private const val SECRETKEY = ""

    fun genTestUserSig(userId: String): String {
        return genTLSSignature(SDKAPPID.toLong(), userId, EXPIRETIME.toLong(), SECRETKEY)
    }

    private fun genTLSSignature(sdkappid: Long, userId: String, expire: Long, priKeyContent: String): String {
        if (priKeyContent.isEmpty()) {
            return ""
        }
        val currTime = System.currentTimeMillis() / 1000
        val sig = hmacsha256(sdkappid, userId, currTime, expire, priKeyContent)
        if (sig.isEmpty()) {
            return ""
        }
        val sigDoc = JSONObject()
        sigDoc.put("TLS.ver", "2.0")
        sigDoc.put("TLS.identifier", userId)
        sigDoc.put("TLS.sdkappid", sdkappid)
        sigDoc.put("TLS.expire", expire)
        sigDoc.put("TLS.time", currTime)
        sigDoc.put("TLS.sig", sig)
        val compressor = Deflater()
        compressor.setInput(sigDoc.toString().toByteArray(StandardCharsets.UTF_8))
        compressor.finish()
        val compressedBytes = ByteArray(2048)
        val compressedBytesLength = compressor.deflate(compressedBytes)
        compressor.end()
        return base64EncodeUrl(compressedBytes.copyOfRange(0, compressedBytesLength))
    }

    private fun hmacsha256(sdkappid: Long, userId: String, currTime: Long, expire: Long, priKeyContent: String): String {
        val contentToBeSigned = "TLS.identifier:$userId\nTLS.sdkappid:$sdkappid\nTLS.time:$currTime\nTLS.expire:$expire\n"
        return try {
            val byteKey = priKeyContent.toByteArray(StandardCharsets.UTF_8)
            val hmac = Mac.getInstance("HmacSHA256")
            hmac.init(SecretKeySpec(byteKey, "HmacSHA256"))
            val byteSig = hmac.doFinal(contentToBeSigned.toByteArray(StandardCharsets.UTF_8))
            Base64.encodeToString(byteSig, Base64.NO_WRAP)
        } catch (e: Exception) {
            ""
        }
    }

    private fun base64EncodeUrl(input: ByteArray): String {
        val base64 = Base64.encodeToString(input, Base64.NO_WRAP)
        return base64.replace('+', '*').replace('/', '-').replace('=', '_')
    }
}
