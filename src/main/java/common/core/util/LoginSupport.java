/*
 * Keeps the Application passed to init and uses it to post an account to the backend's login
 * command. The userId inside the answer's data object goes into the UserManager singleton with the
 * account as username, is saved, and is handed to the caller. init must run before login, or the
 * post gets a null context.
 */
package common.core.util;

import android.app.Application;

import com.my.banana.base.callback.CommandCallback;
import com.my.banana.bl.bizinterface.ApiClient;
import com.my.banana.bl.db.UserManager;

/**
 * Sign-in stand-in: an account signs in on the backend and the user id it answers is kept.
 */
public class LoginSupport {
    private static final LoginSupport INSTANCE = new LoginSupport();
    private Application application;

    public static LoginSupport getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        application = app;
    }

    public void login(String account, CommandCallback callback) {
        ApiClient.post(application, "login", ApiClient.json("account", account), new CommandCallback() {
            @Override
            public void onSuccess(String result) {
                UserManager user = UserManager.getInstance();
                // The id is read two levels deep: the result's data field first, then its userId
                // field.
                user.userId = ApiClient.field(ApiClient.field(result, "data"), "userId");
                user.username = account;
                user.save();
                callback.onSuccess(user.userId);
            }

            @Override
            public void onFailed(String error) {
                // Failures pass straight through and leave UserManager untouched.
                callback.onFailed(error);
            }
        });
    }
}
