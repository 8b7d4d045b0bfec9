package app.http;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import app.log.Logger2;
import p7.a0_2;
import p7.d0_2;
import p7.e0_2;
import p7.u_2;
import text.StringBuilders;

/**
 * Intercepts and logs http requests/response
 *
 */

public class LoggingInterceptor implements u_2 {

    public final boolean skipBody;

    public LoggingInterceptor() {
        this.skipBody = true;
    }

    @Override
    public e0_2 a(u_2.a chain) throws IOException, NoSuchAlgorithmException {
        k4.f_2 realChain = (k4.f_2) chain;
        a0_2 request = realChain.f;
        // Timing starts before the body is formatted and logged, so the reported duration includes
        // that work as well as the call.
        long t1 = System.nanoTime();
        String bodyData;
        try {
            if (skipBody) {
                bodyData = "-";
            } else {
                final d0_2 body = request.d;
                if (null == body) {
                    bodyData = "NULL";
                } else if (body.a() > 1024) {
                    bodyData = "Body too large";
                } else {
                    final a0_2 copy = new a0_2.a(request).a();
                    final q7.f_2 buffer = new q7.f_2();
                    copy.d.c(buffer);
                    bodyData = buffer.t();
                }
            }
        } catch (IOException e) {
            bodyData = StringBuilders.create("did not work: ").append(e.getMessage()).toString();
        }
        Logger2.verbose("g", String.format(Locale.US, "-> Request %s %s \nHeaders: %s\nBody: %s", request.b, request.a_4, request.c, bodyData));
        e0_2 response = realChain.b(request, realChain.b, realChain.c, realChain.d);
        long t2 = System.nanoTime();
        String responseData;
        try {
            if (skipBody) {
                responseData = "-";
            } else {
                // The body is logged from a new response built from this one. The original
                // response is what gets returned.
                responseData = new e0_2.a(response).a().d(1024).e();
            }
        } catch (IOException e) {
            responseData = StringBuilders.create("did not work: ").append(e.getMessage()).toString();
        }
        // Nanoseconds divided by 1e6 give milliseconds. For example, 2,345,678 ns prints as 2.3ms.
        Logger2.verbose("g", String.format(Locale.US, "<- Response %s %s [%d %s] in %.1fms\nHeaders: %s\nBody(1024): %s", response.e.b,
                response.e.a_4, response.g, response.h, (t2 - t1) / 1e6, response.j, responseData));
        return response;
    }
}
