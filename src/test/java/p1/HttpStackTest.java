package p1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.base.BaseRepository;
import app.callback.ApiCallback;
import app.model.Result;
import app.network3.ResponseHandler;

/** The HTTP stack every repository uses (BaseRepository, the dispatcher, ResponseHandler) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HttpStackTest {
    private static Result<?> get(String url) throws Exception {
        System.setProperty("stub.server", "http://127.0.0.1:" + stubserver.StubServer.start(0));
        Result<?>[] got = new Result<?>[1];
        BaseRepository repository = new BaseRepository(new ApiCallback() {
            @Override
            public void onResponse(String tag, Result<?> result) {
                got[0] = result;
            }
        }) {
            @Override
            public ResponseHandler createService() {
                return new ResponseHandler() {
                    @Override
                    public Result<Object> parseResponse(String body, String tag, int code) {
                        return initBasicAppData(body, code, data -> new Result.Success<Object>(data), tag);
                    }
                };
            }
        };
        BaseRepository.getWithDefaults$default(repository, url, "TAG", null, false, false, 0, null, false, 252, null);
        for (int i = 0; i < 200 && got[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        return got[0];
    }

    @Test
    public void answerReachesTheListener() throws Exception {
        Result<?> result = get("https://config.example/config-service/v1/api/1/Configuration/GetSystemMaintainance?UtilityId=1");
        assertEquals(Result.Success.class, result.getClass());
        assertEquals("TAG", result.getRequestTag());
    }

    @Test
    public void refusalBecomesAFailureWithTheServerText() throws Exception {
        Result<?> result = get("https://config.example/config-service/v1/api/1/Configuration/NoSuchThing");
        assertEquals(Result.Failure.class, result.getClass());
        assertEquals(404, result.getStatusCode());
        assertEquals("The stand-in has no route for GET config.example/config-service/v1/api/1/Configuration/NoSuchThing", result.getMessage());
    }
}
