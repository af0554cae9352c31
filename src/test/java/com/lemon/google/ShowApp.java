/*
 * Shows the app in a desktop window: it launches the app through AppHost, then loops until the
 * time runs out, the window closes or no activity remains. Each pass replays mouse events queued
 * by the Swing thread as MotionEvents, runs the looper, draws the top activity and any showing
 * dialog into a Bitmap, and copies the pixels into a BufferedImage that the panel paints. The
 * queue and the image are the only state shared between the two threads.
 */
package com.lemon.google;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Starts the app in a desktop window (not a test; surefire's default run leaves it out): the stand-in
 * server starts in this process, Robolectric creates LemonApplication from the manifest and the host
 * launches the launcher activity. About 30 times a second the top activity is drawn into the window;
 * mouse presses go back to its views as touches (a drag is a swipe). Run it with
 * {@code mvn test -Dtest=ShowApp -Dshow.seconds=600} on a display (see show-app.sh).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ShowApp extends AppTestCase {

    @Test
    public void show() throws Exception {
        // RobolectricTestRunner sets java.awt.headless=true in its static initializer
        System.setProperty("java.awt.headless", "false");
        // Defaults to 600 seconds when the property is not set.
        long seconds = Long.getLong("show.seconds", 600L);
        System.out.println("Stand-in server at " + server.baseUrl());

        host.launch();
        // The first activity's size fixes the window, image and bitmap sizes for the whole run; at
        // mdpi one dp is one pixel.
        View first = host.top().getWindow().getDecorView();
        int w = first.getWidth();
        int h = first.getHeight();

        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        // Each entry is {action, x, y}; the Swing event thread adds entries and the loop below
        // removes them.
        ConcurrentLinkedQueue<int[]> touches = new ConcurrentLinkedQueue<>();
        JPanel panel = new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                // Locked against the loop's setRGB, so a paint never reads a half-written frame.
                synchronized (image) {
                    g.drawImage(image, 0, 0, null);
                }
            }
        };
        panel.setPreferredSize(new Dimension(w, h));
        // Video surfaces draw no frames here and leave their area clear: it shows black, as a
        // device's empty video surface does.
        panel.setBackground(java.awt.Color.BLACK);
        MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                touches.add(new int[] {MotionEvent.ACTION_DOWN, e.getX(), e.getY()});
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                touches.add(new int[] {MotionEvent.ACTION_MOVE, e.getX(), e.getY()});
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                touches.add(new int[] {MotionEvent.ACTION_UP, e.getX(), e.getY()});
            }
        };
        panel.addMouseListener(mouse);
        panel.addMouseMotionListener(mouse);
        // An array, so that the lambda run on the Swing thread can assign the frame.
        JFrame[] frame = new JFrame[1];
        // invokeAndWait ensures the frame exists before the loop first checks isDisplayable.
        SwingUtilities.invokeAndWait(() -> {
            frame[0] = new JFrame("Lemon (Robolectric, SDK 35)");
            frame[0].setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            frame[0].add(panel);
            frame[0].pack();
            frame[0].setLocation(0, 0);
            frame[0].setVisible(true);
        });

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[w * h];
        long downTime = 0;
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds);
        // Closing the window disposes it, which makes isDisplayable false and ends the loop.
        while (System.nanoTime() < deadline && frame[0].isDisplayable() && host.top() != null) {
            View root = host.top().getWindow().getDecorView();
            // A dialog that shows takes the touches, as it does on a device.
            View dialog = dialogOnTop();
            int[] t;
            while ((t = touches.poll()) != null) {
                long now = SystemClock.uptimeMillis();
                if (t[0] == MotionEvent.ACTION_DOWN) {
                    // The down time is kept across events so that the moves and the up belong to
                    // the same gesture.
                    downTime = now;
                }
                MotionEvent event = MotionEvent.obtain(downTime, now, t[0], t[1], t[2], 0);
                if (dialog != null) {
                    // The dialog is drawn centred, so its offset is half the free space; with w
                    // 360 and a dialog 300 wide, x shifts by -30.
                    event.offsetLocation(-(w - dialog.getWidth()) / 2f, -(h - dialog.getHeight()) / 2f);
                    dialog.dispatchTouchEvent(event);
                } else {
                    root.dispatchTouchEvent(event);
                }
                // Returns the event to MotionEvent's pool once it has been dispatched.
                event.recycle();
            }
            host.idle();
            // Advances 33 ms of looper time to match the real 33 ms sleep below, about 30 frames a
            // second.
            shadowOf(Looper.getMainLooper()).idleFor(33, TimeUnit.MILLISECONDS);
            // Read again, because the touches may have started or finished activities.
            Activity top = host.top();
            if (top == null) {
                break;
            }
            root = top.getWindow().getDecorView();
            bitmap.eraseColor(0xFFFFFFFF);
            Canvas canvas = new Canvas(bitmap);
            root.draw(canvas);
            dialog = dialogOnTop();
            if (dialog != null) {
                // Centred over the dimmed activity.
                canvas.drawColor(0x99000000);
                canvas.translate((w - dialog.getWidth()) / 2f, (h - dialog.getHeight()) / 2f);
                dialog.draw(canvas);
            }
            // Copies the ARGB pixels row by row, with a stride of w, into the buffer that setRGB
            // reads in the same layout.
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            synchronized (image) {
                image.setRGB(0, 0, w, h, pixels, 0, w);
            }
            panel.repaint();
            Thread.sleep(33);
        }
        // The window is disposed on the Swing thread, then every remaining activity is finished.
        SwingUtilities.invokeAndWait(() -> frame[0].dispose());
        host.close();
    }

    /** The window of the dialog the app shows last, while it shows. */
    private static View dialogOnTop() {
        // Only the most recently created dialog is considered; an earlier dialog still showing
        // under it is not.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }
}
