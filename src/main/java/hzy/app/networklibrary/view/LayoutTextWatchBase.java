package hzy.app.networklibrary.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Java base of LayoutTextWithContent.LayoutTextWatch, so that Kotlin subclasses may override the
 * TextWatcher methods with nullable or non-null parameters alike.
 */
public abstract class LayoutTextWatchBase implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        onTextAfterChanged();
    }

    protected abstract void onTextAfterChanged();
}
