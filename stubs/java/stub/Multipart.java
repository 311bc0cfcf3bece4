/*
 * Part of the backend stand-in (see Backend): splits a multipart/form-data body into form fields
 * and uploaded files.
 */
package stub;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Multipart {

    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    static void parse(byte[] body, String contentType, Backend.Call call) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "").split(";")[0];
        byte[] sep = boundary.getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length + 2; // past the boundary and its CRLF
            int next = indexOf(body, sep, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headerEnd + 4, next - 2); // less the CRLF before the boundary
            Matcher m = NAME.matcher(headers);
            if (m.find()) {
                if (headers.contains("filename=")) {
                    call.files.put(m.group(1), data);
                } else {
                    call.form.put(m.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
