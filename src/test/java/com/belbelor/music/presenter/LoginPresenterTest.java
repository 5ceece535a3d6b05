package com.belbelor.music.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.belbelor.music.TestSupport;
import com.belbelor.music.iView.login.LoginIView;
import com.belbelor.music.presenter.login.LoginPresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest {

    private final LoginPresenter presenter = new LoginPresenter();
    private String token;
    private boolean done;

    @Before
    public void setUp() {
        TestSupport.startBackend();
        presenter.attachView(new LoginIView() {
            @Override
            public void showLoginResult(String loginResult) {
                token = loginResult;
            }

            @Override
            public Context getContext() {
                return RuntimeEnvironment.getApplication();
            }

            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {
                done = true;
            }

            @Override
            public void showToast(String text) {
            }

            @Override
            public void showErr() {
                done = true;
            }
        });
    }

    @Test
    public void rightPasswordGivesToken() throws Exception {
        String phone = TestSupport.register("1");
        presenter.login(phone, "123456", "");
        TestSupport.waitFor(() -> token != null);
        assertFalse(token.isEmpty());
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        String phone = TestSupport.register("1");
        presenter.login(phone, "wrong", "");
        TestSupport.waitFor(() -> done);
        assertNull(token);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
    }
}
