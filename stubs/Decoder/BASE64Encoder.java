// Stand-in for the `Decoder` BASE64 jar (not served by any registry): hands on to java.util.Base64.
package Decoder;

import java.util.Base64;

public class BASE64Encoder {

    public String encode(byte[] bytes) {
        return Base64.getMimeEncoder().encodeToString(bytes);
    }
}
