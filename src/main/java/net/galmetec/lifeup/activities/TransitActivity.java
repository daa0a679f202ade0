/*
 * Reads the int extra toActivity; when it is 0 or absent, starts AddToDoItemActivity. The screen
 * then finishes itself on every path.
 */
package net.galmetec.lifeup.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import net.galmetec.lifeup.ui.mvvm.add.task.AddToDoItemActivity;

import org.jetbrains.annotations.Nullable;

import unnamed.TransitTarget;

public final class TransitActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2131492929);
        // A missing extra defaults to 0, so a bare intent opens the add screen; any other value
        // only closes.
        int toActivity = this.getIntent().getIntExtra("toActivity", 0);
        if (toActivity == 0) {
            Intent intent = new Intent(this, AddToDoItemActivity.class);
            TransitTarget target = TransitTarget.instance;
            this.startActivity(intent);
        }

        this.finish();

    }

}
