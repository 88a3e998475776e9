/* Stand-in for libpag's PAGView, a native renderer: a View whose player is a ValueAnimator, one second per play. */
package org.libpag;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

public class PAGView extends View {
  public interface PAGViewListener {
    void onAnimationStart(PAGView view);
    void onAnimationEnd(PAGView view);
    void onAnimationCancel(PAGView view);
    void onAnimationRepeat(PAGView view);
    void onAnimationUpdate(PAGView view);
  }

  public interface PAGFileLoadListener {
    void onLoad(PAGFile file);
  }

  private final List<PAGViewListener> listeners = new ArrayList<>();
  private final ValueAnimator player = ValueAnimator.ofFloat(0f, 1f).setDuration(1000);
  private PAGFile composition;
  private int repeatCount = 1;
  private int scaleMode = 2;
  private boolean opaque = true;
  private boolean cacheEnabled = true;
  private boolean useDiskCache = false;
  private float maxFrameRate = 60f;

  public PAGView(Context context) {
    super(context);
    player.setInterpolator(new LinearInterpolator());
    player.addUpdateListener(animation -> each(l -> l.onAnimationUpdate(this)));
    player.addListener(new Animator.AnimatorListener() {
      @Override public void onAnimationStart(Animator animation) { each(l -> l.onAnimationStart(PAGView.this)); }
      @Override public void onAnimationEnd(Animator animation) { each(l -> l.onAnimationEnd(PAGView.this)); }
      @Override public void onAnimationCancel(Animator animation) { each(l -> l.onAnimationCancel(PAGView.this)); }
      @Override public void onAnimationRepeat(Animator animation) { each(l -> l.onAnimationRepeat(PAGView.this)); }
    });
  }

  private void each(Consumer<PAGViewListener> call) {
    new ArrayList<>(listeners).forEach(call);
  }

  public void addListener(PAGViewListener listener) { listeners.add(listener); }
  public void removeListener(PAGViewListener listener) { listeners.remove(listener); }

  /** Reads the file off the main thread; hands back null when it is missing or not a PAG file. */
  public void setPathAsync(String path, PAGFileLoadListener listener) {
    new Thread(() -> {
      byte[] head = new byte[3];
      try (FileInputStream in = new FileInputStream(path)) {
        boolean pag = in.read(head) == 3 && Arrays.equals(head, "PAG".getBytes());
        listener.onLoad(pag ? new PAGFile(path) : null);
      } catch (Exception e) {
        listener.onLoad(null);
      }
    }, "PAGView loader").start();
  }

  public void play() {
    if (player.isPaused()) player.resume();
    else if (!player.isRunning()) player.start();
  }

  public void pause() { player.pause(); }
  public void stop() { player.cancel(); }
  public boolean isPlaying() { return player.isRunning() && !player.isPaused(); }
  public void flush() { invalidate(); }
  public double getProgress() { return player.getAnimatedFraction(); }
  public void setProgress(double progress) { player.setCurrentFraction((float) progress); }

  /** Plays n times; 0 plays forever. */
  public void setRepeatCount(int count) {
    repeatCount = count;
    player.setRepeatCount(count <= 0 ? ValueAnimator.INFINITE : count - 1);
  }

  public int getRepeatCount() { return repeatCount; }
  public PAGFile getComposition() { return composition; }
  public void setComposition(PAGFile file) { composition = file; }
  public int getScaleMode() { return scaleMode; }
  public void setScaleMode(int mode) { scaleMode = mode; }
  public void setOpaque(boolean value) { opaque = value; }
  public boolean cacheEnabled() { return cacheEnabled; }
  public void setCacheEnabled(boolean value) { cacheEnabled = value; }
  public boolean useDiskCache() { return useDiskCache; }
  public void setUseDiskCache(boolean value) { useDiskCache = value; }
  public float maxFrameRate() { return maxFrameRate; }
  public void setMaxFrameRate(float value) { maxFrameRate = value; }
}
