/*
 * Splash screen that starts its presenter as soon as the activity is created, then leaves for
 * either the main screen or the welcome screen when one of the two navigation methods is called.
 */
package net.galmetec.lifeup.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import net.galmetec.lifeup.ui.simple.WelcomeActivity;
import net.galmetec.lifeup.ui.mvp.main.MainActivity;
import net.galmetec.lifeup.base.MvpActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.SplashPresenter;
import unnamed.SplashView;

public final class SplashActivity extends MvpActivity<SplashView, SplashPresenter> implements SplashView {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a null presenter nothing starts and the splash stays on screen.
        SplashPresenter presenter = this.getPresenter();
        if (presenter != null) {
            presenter.start();
        }

    }

    @Override
    @NotNull
    public SplashPresenter createPresenter() {
        return new SplashPresenter();
    }

    /**
     * Each navigation finishes the splash, so going back from the next screen does not return to
     * it.
     */
    @Override
    public void navigateToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        this.startActivity(intent);
        this.finish();
    }

    @Override
    public void navigateToWelcome() {
        Intent intent = new Intent(this, WelcomeActivity.class);
        this.startActivity(intent);
        this.finish();
    }
}
