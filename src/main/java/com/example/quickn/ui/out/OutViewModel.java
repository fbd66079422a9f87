/*
 * Holds a fixed Korean text label in LiveData, set once in the constructor, for a screen to
 * observe.
 */
package com.example.quickn.ui.out;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class OutViewModel extends ViewModel {
    private MutableLiveData<String> mText;
    public OutViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("캐시충전");
    }
    public LiveData<String> getText() {
        return mText;
    }
}
