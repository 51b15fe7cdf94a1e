/*
 * Plain holder for profile text, album entries and voice signature data; every value, the duration
 * included, is a String.
 */
package hzy.app.networklibrary.bean;

import java.util.ArrayList;

/**
 * Describe: 资料中的 json 内容
 */
public class UpdateInfoJson {

    private String selfIntroduction;
    private ArrayList<String> photoAlbum;
    private String voiceSignature;
    private String voiceSignatureDuration;

    public String getSelfIntroduction() {
        return selfIntroduction;
    }

    public void setSelfIntroduction(String selfIntroduction) {
        this.selfIntroduction = selfIntroduction;
    }

    public ArrayList<String> getPhotoAlbum() {
        // Never returns null: a missing list is replaced by an empty one stored in the field, so
        // items added to the result stay in the bean.
        if (photoAlbum == null) {
            photoAlbum = new ArrayList<>();
        }
        return photoAlbum;
    }

    public void setPhotoAlbum(ArrayList<String> photoAlbum) {
        this.photoAlbum = photoAlbum;
    }

    public String getVoiceSignature() {
        return voiceSignature;
    }

    public void setVoiceSignature(String voiceSignature) {
        this.voiceSignature = voiceSignature;
    }

    public String getVoiceSignatureDuration() {
        return voiceSignatureDuration;
    }

    public void setVoiceSignatureDuration(String voiceSignatureDuration) {
        this.voiceSignatureDuration = voiceSignatureDuration;
    }
}
