/*
 * Assigns the nice_video_player view to the NiceVedioPlay target's mNiceVideoPlayer field on
 * construction, and sets it back to null in unbind after the base unbind runs; no click handling
 * is involved.
 */
package com.admin.sole.raiskid.ui;

import butterknife.internal.Finder;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivityUnbinder;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

public class NiceVedioPlayBinding<T extends NiceVedioPlay> extends BaseActivityUnbinder<T> {
	public NiceVedioPlayBinding(T target, Finder finder, Object source) {
		super(target, finder, source);

		target.mNiceVideoPlayer = finder.findRequiredViewAsType(source, R.id.nice_video_player, "field 'mNiceVideoPlayer'", NiceVideoPlayer.class);
	}

	@Override
	public void unbind() {
		NiceVedioPlay target = (NiceVedioPlay) this.mTarget;

		super.unbind();

		target.mNiceVideoPlayer = null;
	}
}
