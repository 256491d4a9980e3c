/*
 * Stand-in for part of the video-ad SDK, an ad service that cannot be had here: what the video
 * that asks for ads is about.
 */
package se.pridenex.kit.adrequestor;

import java.util.List;

public class ContentMetadata {

    public void setCategory(String category) {
    }

    public void setTags(List<String> tags) {
    }

    public void setFlags(List<String> flags) {
    }

    public void setDuration(double duration) {
    }

    public void setContentForm(String contentForm) {
    }
}
