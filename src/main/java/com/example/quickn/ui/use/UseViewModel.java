/*
 * Provides the fixed label that UseFragment observes and shows in its text_home view, as read-only
 * LiveData set in the constructor.
 */
package com.example.quickn.ui.use;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class UseViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public UseViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is home fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
