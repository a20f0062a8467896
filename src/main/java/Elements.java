/*
 * Runs many short-lived game objects in one class, where the byte type chooses both how draw moves
 * and paints the element each frame and how checkCollison tests it. draw is meant to be called
 * once per frame: it advances position and counters, draws clips from the shared MyCanvas image
 * tables, sets hidden when the element's life ends or it leaves view, and then runs checkCollison.
 * Elements affect the game only through MyCanvas: they move or flag the hero, mark enemies dead,
 * add score, and push new elements onto canvas.vectorElement or vectorElementTopLayer so one
 * effect can start another. getDirectionAndVelocity turns a target point into an eight-way
 * xVel/yVel pair for type 3's straight flight.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/** 
 *
 * This class contains all the elements for the game
 */
public class Elements {

    /**
     * Owning canvas; every interaction with the hero, enemies, score, sound and the element lists
     * goes through it.
     */
    private MyCanvas canvas;
    public int xPosition, yPosition, width, height;
    /**
     * Velocities are bytes, so any value passed in outside -128..127 wraps when cast. In type 13,
     * xVel selects which side is drawn, and in type 9 it selects the clip rather than a speed.
     */
    public byte xVel, yVel, dir, stage, type;
    /**
     * hidden marks the element as finished. Every collision branch tests it first, so a hidden
     * element never hits anything again. collided records a hit and changes later draw behaviour
     * for types 0, 3, 6, 9 and 17.
     */
    public boolean hidden, collided;
    /**
     * length is a per-type counter: the line length for type 0, the distance travelled for types 2
     * and 6, the arc half-span for type 3, and a lifetime tick for the rest. clipPtr is an index
     * into a clip table where each entry is six ints: source x, y, width, height, then x and y
     * draw offsets.
     */
    private int length, clipPtr;
    private byte frame = 0;
    /**
     * For type 2, isEnd means the element has turned back. For type 3, it means the one-time arc
     * setup has been done.
     */
    private boolean isEnd;
    /**
     * Scratch values that keep their meaning across frames. Type 0 uses them as the pivot, the
     * line end and the swing angle. Type 3 uses them as the arc centre, the previous drawn
     * position and the horizontal offset along the arc.
     */
    int tempX, tempY, xEnd, yEnd, angle;
    Elements elements;

    
    /**
     * All numeric arguments except the geometry are narrowed to byte. typ must match a case in
     * draw or checkCollison for the element to do anything.
     */
    public Elements(int x, int y, int w, int h, int xV, int yV, boolean hide, int typ, MyCanvas mc) {
        canvas = mc;
        xPosition = x;
        yPosition = y;
        width = w;
        height = h;
        xVel = (byte) xV;
        yVel = (byte) yV;
        hidden = hide;
        type = (byte) typ;
    }

    /** 
     * This function is to draw the required elements for the game
     */
    public void draw(Graphics g) {
        // Any exception during drawing is printed and swallowed, so the view test and collision
        // check below still run that frame.
        try {
            // A type with no case here draws and moves nothing, but it is still culled by view and
            // passed to checkCollison.
            switch (type) {

                // Draws a line of fixed length 40 hanging from a pivot 40 pixels above the
                // element's position, and turns it by angle each frame.
                case 0: {
                    length = 40;
                    tempX = xPosition;
                    tempY = yPosition - length;
                    // angle 0 is the unset value, so the first frame starts at 85.
                    angle = angle == 0 ? 85 : angle;
                    // The end point is the pivot plus length times cos/sin of angle. Dividing by
                    // 255 treats the MyCanvas trig values as fractions scaled by 255.
                    xEnd = tempX + length * MyCanvas.cos(angle) / 255;
                    yEnd = tempY + length * MyCanvas.sin(angle) / 255;
                    // Only while the hero is hanging (HANG) and has touched this element does
                    // it drive the hero; otherwise it idles in a narrow sway.
                    if (collided && canvas.hero.action == Hero.HANG) {
                        // The hero is pinned to the line's end, so the swing carries the hero with
                        // it.
                        canvas.hero.xPosition = xEnd;
                        canvas.hero.yPosition = yEnd;
                        // While hanging, the swing steps eight times faster and is clamped to
                        // 45..135, with xVel reversing at each limit. For example, with xVel 2,
                        // angle goes 85 → 69 → 53 → 37, which is clamped to 45, and xVel becomes
                        // -2.
                        angle -= (xVel * 8);
                        if (angle > 135) {
                            angle = 135;
                            xVel *= -1;
                        } else if (angle < 45) {
                            angle = 45;
                            xVel *= -1;
                        }
                        // The hero frame follows which side of vertical the line is on, mirrored
                        // by hero.dir. Between 90 and 100 it shows the neutral frame 0.
                        if (angle < 90) {
                            canvas.hero.frame = (byte) (canvas.hero.dir == 1 ? 1 : 2);
                        } else if (angle > 100) {
                            canvas.hero.frame = (byte) (canvas.hero.dir == 1 ? 2 : 1);
                        } else {
                            canvas.hero.frame = 0;
                        }
                    } else {
                        // The idle sway moves one xVel step per frame inside 85..95. For example,
                        // angle 86 with xVel 2 gives 84, which clamps to 85 and flips xVel to -2.
                        angle -= xVel;
                        if (angle > 95) {
                            angle = 95;
                            xVel *= -1;
                        } else if (angle < 85) {
                            angle = 85;
                            xVel *= -1;
                        }
                    }
                    // Three one-pixel solid lines side by side give the line some thickness, and a
                    // dotted line is drawn over the middle one.
                    g.setStrokeStyle(Graphics.SOLID);
                    g.setColor(0x000000);
                    g.drawLine(tempX - 1, tempY, xEnd - 1, yEnd);
                    g.setColor(0x8C6529);
                    g.drawLine(tempX, tempY, xEnd, yEnd);
                    g.setColor(0x3A2819);
                    g.drawLine(tempX + 1, tempY, xEnd + 1, yEnd);
                    g.setStrokeStyle(Graphics.DOTTED);
                    g.setColor(0x4A2810);
                    g.drawLine(tempX, tempY, xEnd, yEnd);
                    // Level 3 uses the next clip entry for the end image. Multiplying by 6
                    // converts an entry number to an offset, so frame 0 gives 144 normally and 150
                    // on level 3.
                    clipPtr = MyCanvas.gameLevel == 3 ? (frame + 25) * 6 : (frame + 24) * 6;
                    g.drawRegion(MyCanvas.effectsImg,
                            MyCanvas.effClip[clipPtr + 0], MyCanvas.effClip[clipPtr + 1],
                            MyCanvas.effClip[clipPtr + 2], MyCanvas.effClip[clipPtr + 3], 0,
                            xEnd + MyCanvas.effClip[clipPtr + 4], yEnd + MyCanvas.effClip[clipPtr + 5], 0);
                    break;
                }
                case 1:
                // Types 1 and 16 move only horizontally. Three trail images are drawn 6, 12 and 18
                // pixels behind the direction of travel, each picking one of the clips that
                // MyCanvas.random(1, 3) can select.
                case 16: {
                    xPosition += xVel;
                    g.drawRegion(MyCanvas.effectsImg,
                            MyCanvas.effClip[0], MyCanvas.effClip[1],
                            MyCanvas.effClip[2], MyCanvas.effClip[3], 0, xPosition, yPosition, 0);
                    for (int i = 1; i < 4; i++) {
                        int j = MyCanvas.random(1, 3) * 6;
                        g.drawRegion(MyCanvas.effectsImg,
                                MyCanvas.effClip[j + 0], MyCanvas.effClip[j + 1],
                                MyCanvas.effClip[j + 2], MyCanvas.effClip[j + 3], 0,
                                xPosition + (xVel < 0 ? (6 * i) : -(6 * i)), yPosition - 1, 0);
                    }
                    break;
                }
                case 2: {
                    // Type 2 flies out until |length| reaches half the canvas width, then
                    // reverses. For example, with xVel 4 and canvasWidth 240, it travels 120
                    // pixels out and then comes back 4 per frame. It is hidden once length passes
                    // 15 beyond the start on the far side, here below -15.
                    if (!isEnd && Math.abs(length) < (MyCanvas.canvasWidth >> 1)) {
                        xPosition += xVel;
                        length += xVel;
                    } else {
                        isEnd = true;
                        xPosition -= xVel;
                        length -= xVel;
                        if (xVel < 0 && length > 15 || xVel > 0 && length < -15) {
                            hidden = true;
                        }
                    }
                    clipPtr = (frame + 5) * 6;
                    g.drawRegion(MyCanvas.effectsImg,
                            MyCanvas.effClip[clipPtr + 0], MyCanvas.effClip[clipPtr + 1],
                            MyCanvas.effClip[clipPtr + 2], MyCanvas.effClip[clipPtr + 3], 0,
                            xPosition + MyCanvas.effClip[clipPtr + 4], yPosition + MyCanvas.effClip[clipPtr + 5], 0);
                    // Frame cycles 0, 1, 2; ++frame already stores the incremented value before
                    // the assignment.
                    frame = frame < 2 ? ++frame : 0;
                    break;
                }
                case 3: {
                    // halfTrajectory is local. It is 50 unless the setup block below replaces it
                    // on the first frame.
                    int halfTrajectory = 50;
                    if (!isEnd) {
                        // One-time setup. The landing point xEnd is placed beside the hero on the
                        // side facing the element. length is half the horizontal gap, at least 15.
                        // tempX is the arc centre, and angle starts at the near end of the arc.
                        dir = (byte) (xVel < 0 ? -1 : 1);
                        xEnd = canvas.hero.xPosition + (dir < 0 ? width * 2 : -width);
                        yEnd = yPosition;
                        length = Math.abs(xPosition - xEnd);
                        length >>= 1;
                        if (length < 15) {
                            length = 15;
                        }
                        halfTrajectory = length >> 1;
                        tempX = xPosition + (dir < 0 ? -length : length);
                        tempY = yPosition;
                        angle = (dir < 0 ? length : -length);
                        isEnd = true;
                        // distX/distY hold a point at the hero's feet. They are passed by value,
                        // so getDirectionAndVelocity reusing those fields as distances does not
                        // disturb its arguments.
                        distX = canvas.hero.xPosition + (dir < 0 ? width : 0);
                        distY = yPosition + canvas.hero.height;
                        // Sets xVel/yVel, scaled by speed 3, for the straight stage-1 flight from
                        // the landing point toward the hero's feet.
                        getDirectionAndVelocity(xEnd, yEnd, distX, distY, 3);
                        // xEnd now holds the last drawn position, which the trail image and the
                        // stage-0 shift use.
                        xEnd = xPosition;
                    }
                    switch (stage) {
                        case 0:
                            // xPosition - xEnd is any change made to the position by other code
                            // since the last frame. Adding it to the centre keeps the arc moving
                            // with that shift.
                            tempX += xPosition - xEnd;
                            tempY += yPosition - yEnd;
                            xPosition = tempX + angle;
                            // A parabola that is halfTrajectory above tempY at angle 0 and back at
                            // tempY when |angle| equals length. For example, with halfTrajectory
                            // 50, length 40 and angle 20, y = tempY - 50 + 400*50/1600 = tempY -
                            // 38.
                            yPosition = tempY - halfTrajectory + (angle * angle) * halfTrajectory / (length * length);
                            // angle moves 5 per frame toward the far end. Once it passes ±length,
                            // stage 1 takes over.
                            if (dir == -1) {
                                angle -= 5;
                                if (angle < -length) {
                                    stage = 1;
                                }
                            } else {
                                angle += 5;
                                if (angle > length) {
                                    stage = 1;
                                }
                            }
                            break;
                        case 1:
                            // Stage 1 flies straight using the velocity set during setup, and
                            // stops moving once a hit is recorded.
                            if (!collided) {
                                xPosition += xVel;
                                yPosition += yVel;
                            }
                            break;
                    }
                    // A random trail clip is drawn at the previous position before the current
                    // position is saved.
                    clipPtr = MyCanvas.random(1, 3) * 6;
                    g.drawRegion(MyCanvas.effectsImg,
                            MyCanvas.effClip[clipPtr + 0], MyCanvas.effClip[clipPtr + 1],
                            MyCanvas.effClip[clipPtr + 2], MyCanvas.effClip[clipPtr + 3], 0,
                            xEnd, yEnd, 0);
                    xEnd = xPosition;
                    yEnd = yPosition;
                    // A hit plays sound 10, spawns a type 4 burst centred 12 pixels up and left,
                    // and ends this element. The burst's own collision then damages enemies.
                    if (collided) {
                        canvas.playSound(10);
                        canvas.vectorElement.addElement(new Elements(xPosition - 12, yPosition - 12, 10, 30, 0, 0, false, 4, canvas));
                        hidden = true;
                    } else {
                        clipPtr = (frame + 8) * 6;
                        g.drawRegion(MyCanvas.effectsImg,
                                MyCanvas.effClip[clipPtr + 0], MyCanvas.effClip[clipPtr + 1],
                                MyCanvas.effClip[clipPtr + 2], MyCanvas.effClip[clipPtr + 3], 0,
                                xPosition, yPosition, 0);
                        frame = 0;
                    }
                    break;
                }
                case 4: {
                    // The burst is drawn for frames 0 to 3 and marked hidden on the fourth draw.
                    // It is drawn three times: shifted left by half its width, up by half its
                    // height, and right by half its width.
                    if (frame == 3) {
                        hidden = true;
                    }
                    clipPtr = (frame + 9) * 6;
                    g.drawRegion(MyCanvas.effectsImg,
                            MyCanvas.effClip[clipPtr + 0], MyCanvas.effClip[clipPtr + 1],
                            MyCanvas.effClip[clipPtr + 2], MyCanvas.effClip[clipPtr + 3], 0,
                            xPosition - (MyCanvas.effClip[clipPtr + 2] >> 1), yPosition, 0);
                    g.drawRegion(MyCanvas.effectsImg,
                            MyCanvas.effClip[clipPtr + 0], MyCanvas.effClip[clipPtr + 1],
                            MyCanvas.effClip[clipPtr + 2], MyCanvas.effClip[clipPtr + 3], 0,
                            xPosition, yPosition - (MyCanvas.effClip[clipPtr + 3] >> 1), 0);
                    g.drawRegion(MyCanvas.effectsImg,
                            MyCanvas.effClip[clipPtr + 0], MyCanvas.effClip[clipPtr + 1],
                            MyCanvas.effClip[clipPtr + 2], MyCanvas.effClip[clipPtr + 3], 0,
                            xPosition + (MyCanvas.effClip[clipPtr + 2] >> 1), yPosition, 0);
                    frame++;
                    break;
                }
                case 5: {
                    // Same four-draw lifetime as type 4, using obsEleImg clips 5 to 8 at their
                    // stored offsets.
                    if (frame == 3) {
                        hidden = true;
                    }
                    clipPtr = (frame + 5) * 6;
                    g.drawRegion(MyCanvas.obsEleImg,
                            MyCanvas.obsEleClip[clipPtr + 0], MyCanvas.obsEleClip[clipPtr + 1],
                            MyCanvas.obsEleClip[clipPtr + 2], MyCanvas.obsEleClip[clipPtr + 3], 0,
                            xPosition + MyCanvas.obsEleClip[clipPtr + 4], yPosition + MyCanvas.obsEleClip[clipPtr + 5], 0);
                    frame++;
                    break;
                }
                case 6: {
                    // Moves until it has travelled more than 60 pixels or hit an enemy, then
                    // becomes a type 4 burst. For example, with xVel 5 it lasts 13 frames, because
                    // 65 > 60.
                    xPosition += xVel;
                    length += xVel;
                    clipPtr = (frame + 9) * 6;
                    g.drawRegion(MyCanvas.obsEleImg,
                            MyCanvas.obsEleClip[clipPtr + 0], MyCanvas.obsEleClip[clipPtr + 1],
                            MyCanvas.obsEleClip[clipPtr + 2], MyCanvas.obsEleClip[clipPtr + 3], 0,
                            xPosition, yPosition, 0);
                    frame = frame < 2 ? ++frame : 0;
                    if (Math.abs(length) > 60 || collided) {
                        canvas.vectorElement.addElement(new Elements(xPosition - 12, yPosition - 12, 10, 30, 0, 0, false, 4, canvas));
                        hidden = true;
                    }
                    break;
                }
                case 7: {
                    // The base clip is always drawn. Overlay frames 1 to 4 are drawn only while
                    // the cycle runs.
                    clipPtr = 0;
                    g.drawRegion(MyCanvas.obsEleImg,
                            MyCanvas.obsEleClip[clipPtr + 0], MyCanvas.obsEleClip[clipPtr + 1],
                            MyCanvas.obsEleClip[clipPtr + 2], MyCanvas.obsEleClip[clipPtr + 3], 0,
                            xPosition, yPosition, 0);
                    clipPtr = frame * 6;
                    if (frame != 0) {
                        g.drawRegion(MyCanvas.obsEleImg,
                                MyCanvas.obsEleClip[clipPtr + 0], MyCanvas.obsEleClip[clipPtr + 1],
                                MyCanvas.obsEleClip[clipPtr + 2], MyCanvas.obsEleClip[clipPtr + 3], 0,
                                xPosition + MyCanvas.obsEleClip[clipPtr + 4], yPosition + MyCanvas.obsEleClip[clipPtr + 5], 0);
                    }
                    // Rests until length passes 25, then advances one frame per call: 1, 2, 3, 4,
                    // back to 0. On returning to 0, length resets to 0 before the increment below,
                    // so each cycle is 26 idle calls followed by 4 active ones.
                    if (length > 25) {
                        frame = frame < 4 ? ++frame : 0;
                        if (frame == 0) {
                            length = 0;
                        }
                    }
                    length++;
                    break;
                }
                case 9: {
                    // Before a hit, the clip entry is 16 + xVel. After a hit, a fixed entry is
                    // used for one last draw. random(0, 7) picks the Sprite transform, and 0..7
                    // are the eight valid MIDP transforms.
                    clipPtr = !collided ? (16 + xVel) * 6 : 108;
                    g.drawRegion(MyCanvas.obsEleImg,
                            MyCanvas.obsEleClip[clipPtr + 0], MyCanvas.obsEleClip[clipPtr + 1],
                            MyCanvas.obsEleClip[clipPtr + 2], MyCanvas.obsEleClip[clipPtr + 3], MyCanvas.random(0, 7),
                            xPosition + MyCanvas.obsEleClip[clipPtr + 4], yPosition + MyCanvas.obsEleClip[clipPtr + 5], 0);
                    yPosition += yVel;
                    if (collided) {
                        hidden = true;
                    }
                    break;
                }
                case 10: {
                    // Scatters width/2 random particle clips inside the element's box each frame.
                    // length counts draws, and the element is hidden on the 17th.
                    for (int i = 0; i < width / 2; i++) {
                        clipPtr = (13 + MyCanvas.random(0, 2)) * 6;
                        g.drawRegion(MyCanvas.effectsImg,
                                MyCanvas.effClip[clipPtr + 0], MyCanvas.effClip[clipPtr + 1],
                                MyCanvas.effClip[clipPtr + 2], MyCanvas.effClip[clipPtr + 3], 0,
                                xPosition + MyCanvas.effClip[clipPtr + 4] + MyCanvas.random(0, width),
                                yPosition + MyCanvas.effClip[clipPtr + 5] + MyCanvas.random(0, height), 0);
                    }
                    length++;
                    if (length > 16) {
                        hidden = true;
                    }
                    break;
                }
                case 11: {
                    // Cycles three clips by length % 3 for 11 draws. Score is added only on the
                    // first draw, when length has just become 1, and only if it was not already
                    // hidden.
                    clipPtr = (16 + length % 3) * 6;
                    g.drawRegion(MyCanvas.effectsImg,
                            MyCanvas.effClip[clipPtr + 0], MyCanvas.effClip[clipPtr + 1],
                            MyCanvas.effClip[clipPtr + 2], MyCanvas.effClip[clipPtr + 3], 0,
                            xPosition + MyCanvas.effClip[clipPtr + 4], yPosition + MyCanvas.effClip[clipPtr + 5], 0);
                    length++;
                    if (length > 10) {
                        hidden = true;
                    } else if (length == 1 && !hidden) {
                        canvas.score += 50;
                    }
                    break;
                }
                case 12: {
                    clipPtr = 120;
                    g.drawRegion(MyCanvas.effectsImg,
                            MyCanvas.effClip[clipPtr + 0], MyCanvas.effClip[clipPtr + 1],
                            MyCanvas.effClip[clipPtr + 2], MyCanvas.effClip[clipPtr + 3], 0,
                            xPosition + MyCanvas.effClip[clipPtr + 4], yPosition + MyCanvas.effClip[clipPtr + 5], 0);
                    // A single fixed clip is shown for 21 draws.
                    length++;
                    if (length > 20) {
                        hidden = true;
                    }
                    break;
                }
                case 13: {
                    clipPtr = (21 + frame) * 6;
                    // xVel picks the side: 0 draws both, 1 draws only the right-anchored copy, and
                    // -1 draws only the mirrored left-anchored copy. Three frames are shown, then
                    // the element is hidden.
                    if (xVel == 0 || xVel == 1) {
                        g.drawRegion(MyCanvas.effectsImg,
                                MyCanvas.effClip[clipPtr + 0], MyCanvas.effClip[clipPtr + 1],
                                MyCanvas.effClip[clipPtr + 2], MyCanvas.effClip[clipPtr + 3], 0,
                                xPosition + MyCanvas.effClip[clipPtr + 4], yPosition + MyCanvas.effClip[clipPtr + 5], Graphics.VCENTER | Graphics.RIGHT);
                    }
                    if (xVel == 0 || xVel == -1) {
                        g.drawRegion(MyCanvas.effectsImg,
                                MyCanvas.effClip[clipPtr + 0], MyCanvas.effClip[clipPtr + 1],
                                MyCanvas.effClip[clipPtr + 2], MyCanvas.effClip[clipPtr + 3], Sprite.TRANS_MIRROR,
                                xPosition + MyCanvas.effClip[clipPtr + 4], yPosition + MyCanvas.effClip[clipPtr + 5], Graphics.VCENTER | Graphics.LEFT);
                    }
                    frame++;
                    if (frame > 2) {
                        hidden = true;
                    }
                    break;
                }
                case 14: {
                    clipPtr = (MyCanvas.gameLevel == 4 ? 25 : 19) * 6;
                    g.drawRegion(MyCanvas.obsEleImg,
                            MyCanvas.obsEleClip[clipPtr + 0], MyCanvas.obsEleClip[clipPtr + 1],
                            MyCanvas.obsEleClip[clipPtr + 2], MyCanvas.obsEleClip[clipPtr + 3], 0,
                            xPosition + MyCanvas.obsEleClip[clipPtr + 4], yPosition + MyCanvas.obsEleClip[clipPtr + 5], 0);
                    // Falls faster each frame until yVel reaches 10, and is hidden once yPosition
                    // passes the canvas height. Level 4 uses a different clip.
                    yVel = yVel < 10 ? ++yVel : yVel;
                    yPosition += yVel;
                    hidden = yPosition > MyCanvas.canvasHeight;
                    break;
                }
                case 15: {
                    // Moves horizontally and cycles the same three clips as type 2, but never
                    // turns back. Its hero test is the shared block in checkCollison.
                    xPosition += xVel;
                    clipPtr = (frame + 5) * 6;
                    g.drawRegion(MyCanvas.effectsImg,
                            MyCanvas.effClip[clipPtr + 0], MyCanvas.effClip[clipPtr + 1],
                            MyCanvas.effClip[clipPtr + 2], MyCanvas.effClip[clipPtr + 3], 0,
                            xPosition + MyCanvas.effClip[clipPtr + 4], yPosition + MyCanvas.effClip[clipPtr + 5], 0);
                    frame = frame < 2 ? ++frame : 0;
                    break;
                }
                case 17: {
                    // After a hit, each frame it spawns a type 18 element 7 pixels further along
                    // in its facing direction, at 7, 14, 21, 28 and 35. It is hidden after the
                    // fifth spawn. Before a hit, it just moves.
                    if (collided) {
                        frame = (byte) MyCanvas.random(1, 3);
                        length++;
                        canvas.vectorElement.addElement(new Elements(xPosition + (xVel < 0 ? -(length * 7) : (length * 7)),
                                yPosition, 7, 7, 0, 0, false, 18, canvas));
                        if (length > 4) {
                            hidden = true;
                        }
                    } else {
                        xPosition += xVel;
                        yPosition += yVel;
                        frame = 0;
                    }
                    clipPtr = (frame + 26) * 6;
                    g.drawRegion(MyCanvas.obsEleImg,
                            MyCanvas.obsEleClip[clipPtr + 0], MyCanvas.obsEleClip[clipPtr + 1],
                            MyCanvas.obsEleClip[clipPtr + 2], MyCanvas.obsEleClip[clipPtr + 3], xVel < 0 ? Sprite.TRANS_NONE : Sprite.TRANS_MIRROR,
                            xPosition + MyCanvas.obsEleClip[clipPtr + 4], yPosition + MyCanvas.obsEleClip[clipPtr + 5], 0);
                    break;
                }
                case 18: {
                    // Cycles frames 1, 2, 3 and is hidden after five draws, mirrored to match the
                    // spawning element's xVel.
                    frame = frame > 2 ? 1 : ++frame;
                    length++;
                    if (length > 4) {
                        hidden = true;
                    }
                    clipPtr = (frame + 26) * 6;
                    g.drawRegion(MyCanvas.obsEleImg,
                            MyCanvas.obsEleClip[clipPtr + 0], MyCanvas.obsEleClip[clipPtr + 1],
                            MyCanvas.obsEleClip[clipPtr + 2], MyCanvas.obsEleClip[clipPtr + 3], xVel < 0 ? Sprite.TRANS_NONE : Sprite.TRANS_MIRROR,
                            xPosition + MyCanvas.obsEleClip[clipPtr + 4], yPosition + MyCanvas.obsEleClip[clipPtr + 5], 0);
                    break;
                }
                case 21: {
                    // Same four-draw lifetime as type 4, but a single copy drawn at the position
                    // with no offsets.
                    if (frame == 3) {
                        hidden = true;
                    }
                    clipPtr = (frame + 9) * 6;
                    g.drawRegion(MyCanvas.effectsImg,
                            MyCanvas.effClip[clipPtr + 0], MyCanvas.effClip[clipPtr + 1],
                            MyCanvas.effClip[clipPtr + 2], MyCanvas.effClip[clipPtr + 3], 0,
                            xPosition, yPosition, 0);
                    frame++;
                    break;
                }
            }
        } catch (Exception e) {
            System.out.println("err in Elements draw " + type + " type>>" + e);
        }
        // Type 2 is not culled by view, so it can leave the screen and still return.
        if (type != 2) {
            if (!canvas.isInView(xPosition, yPosition, width, height)) {
                hidden = true;  //if out of view
            }
        }
        // Collision runs after movement and drawing, so it tests the position just drawn, even for
        // an element hidden this frame.
        checkCollison();
    }

    /** 
     * This function will check for collision with the enemy or with hero
     */
    private void checkCollison() {
        // Most cases return after their own test. Only types 2 and 15 break out to the shared hero
        // test at the end.
        try {
            switch (type) {
                case 1: {
                    // Crouching (CROUCH) protects the hero from this projectile completely.
                    if (!hidden && MyCanvas.intersectsOfSprites(xPosition, yPosition, width, height,
                            canvas.hero.xPosition, canvas.hero.yPosition, canvas.hero.width, canvas.hero.height)
                            && canvas.hero.action != Hero.CROUCH) {
                        canvas.hero.isHit = true;
                        hidden = true;
                    }
                    return;
                }
                case 2:
                    if (!hidden) {
                        // Type 2 ends any type 5 enemy it overlaps by setting that enemy's isEnd,
                        // and hides itself. It still falls through to the hero test below.
                        for (int i = 0; i < canvas.vectorEnemy.size(); i++) {
                            Enemy e = (Enemy) canvas.vectorEnemy.elementAt(i);
                            if (e.type == 5
                                    && MyCanvas.intersectsOfSprites(xPosition, yPosition, width, height,
                                    e.xPosition, e.yPosition, e.width, e.height)) {
                                e.isEnd = true;
                                hidden = true;
                            }
                        }
                    }
                    break;
                case 3: {
                    if (!hidden && !collided) {
                        // When the hero crouches (CROUCH), only the lower half of the hero's box is
                        // tested, so anything passing over the top half misses.
                        if (MyCanvas.intersectsOfSprites(xPosition, yPosition, width, height,
                                canvas.hero.xPosition, canvas.hero.yPosition + (canvas.hero.action == Hero.CROUCH ? canvas.hero.height / 2 : 0), canvas.hero.width, canvas.hero.height / (canvas.hero.action == Hero.CROUCH ? 2 : 1))) {
                            canvas.hero.isHit = true;
                            // collided is set with the hit, so life is reduced by 10 only once per
                            // element. draw then spawns the burst.
                            canvas.life -= 10;
                            collided = true;
                        }
                    }
                    return;
                }
                case 4: {
                    if (!hidden) {
                        for (int i = 0; i < canvas.vectorEnemy.size(); i++) {
                            Enemy e = (Enemy) canvas.vectorEnemy.elementAt(i);
                            // The burst box is widened to four times width, starting one width to
                            // the left. Dead enemies are skipped so a kill is scored only once.
                            if (!e.isDead && MyCanvas.intersectsOfSprites(xPosition - width, yPosition, width * 4, height,
                                    e.xPosition, e.yPosition, e.width, e.height)) {
                                e.isDead = true;
                                canvas.score += 100;
                            }
                        }
                    }
                    return;
                }
                case 6: {
                    if (!hidden) {
                        for (int i = 0; i < canvas.vectorEnemy.size(); i++) {
                            Enemy e = (Enemy) canvas.vectorEnemy.elementAt(i);
                            // The enemy box is narrowed to a 5-pixel strip at its horizontal
                            // centre. Setting collided makes draw spawn a burst on the next frame.
                            if (MyCanvas.intersectsOfSprites(xPosition, yPosition, width, height,
                                    e.xPosition + (e.width >> 1), e.yPosition, 5, e.height)) {
                                collided = true;
                            }
                        }
                    }
                    return;
                }
                case 7: {
                    // Only frames 2 and 3 of the cycle can hurt, and only in a quarter-width
                    // strip; crouching still avoids the damage.
                    if (!hidden && ((frame == 2 || frame == 3)
                            && MyCanvas.intersectsOfSprites(xPosition - (width >> 1), yPosition, width >> 2, height,
                            canvas.hero.xPosition, canvas.hero.yPosition + (canvas.hero.action == Hero.CROUCH ? canvas.hero.height / 2 : 0), canvas.hero.width, canvas.hero.height / (canvas.hero.action == Hero.CROUCH ? 2 : 1)))) {
                        // The crouch test is repeated here, so a crouching hero overlapping the
                        // lower half is still not hit.
                        if (canvas.hero.action != Hero.CROUCH) {
                            canvas.hero.isHit = true;
                        }
                    }
                    return;
                }
                case 9: {
                    // Flags a single hit. draw then shows the collided clip once and hides the
                    // element.
                    if (!hidden && !collided) {
                        if (MyCanvas.intersectsOfSprites(xPosition, yPosition, width, height,
                                canvas.hero.xPosition, canvas.hero.yPosition + (canvas.hero.action == Hero.CROUCH ? canvas.hero.height / 2 : 0), canvas.hero.width, canvas.hero.height / (canvas.hero.action == Hero.CROUCH ? 2 : 1))) {
                            canvas.hero.isHit = true;
                            collided = true;
                        }
                    }
                    return;
                }
                case 15:
                    break;
                case 16: {
                    if (!hidden) {
                        // Each enemy that is alive and overlapped is marked dead, scores 100, and
                        // gets a type 13 element at its centre facing this element's direction of
                        // travel.
                        for (int i = 0; i < canvas.vectorEnemy.size(); i++) {
                            Enemy e = (Enemy) canvas.vectorEnemy.elementAt(i);
                            if (!e.isDead && MyCanvas.intersectsOfSprites(xPosition, yPosition, width, height,
                                    e.xPosition, e.yPosition, e.width, e.height)) {
                                e.isDead = true;
                                canvas.score += 100;
                                hidden = true;
                                canvas.vectorElementTopLayer.addElement(new Elements(e.xPosition + (e.width >> 1), yPosition, 0, 0, xVel < 0 ? -1 : 1, 0, false, 13, canvas));
                            }
                        }
                    }
                    return;
                }
                case 17: {
                    // Types 17 and 18 flag the hero every frame they overlap, with no collided
                    // latch.
                    if (!hidden && MyCanvas.intersectsOfSprites(xPosition, yPosition, width, height,
                            canvas.hero.xPosition, canvas.hero.yPosition + (canvas.hero.action == Hero.CROUCH ? canvas.hero.height / 2 : 0), canvas.hero.width, canvas.hero.height / (canvas.hero.action == Hero.CROUCH ? 2 : 1))) {
                        canvas.hero.isHit = true;
                    }
                    return;
                }
                case 18: {
                    if (!hidden && MyCanvas.intersectsOfSprites(xPosition, yPosition, width, height,
                            canvas.hero.xPosition, canvas.hero.yPosition + (canvas.hero.action == Hero.CROUCH ? canvas.hero.height / 2 : 0), canvas.hero.width, canvas.hero.height / (canvas.hero.action == Hero.CROUCH ? 2 : 1))) {
                        canvas.hero.isHit = true;
                    }
                    return;
                }
                // Types without a case here have no collision.
                default:
                    return;
            }
            // types 2 and 15 are also checked against the hero, who can knock them away
            if (!hidden && MyCanvas.intersectsOfSprites(xPosition + 5, yPosition, width / 2, height,
                    canvas.hero.xPosition, canvas.hero.yPosition + (canvas.hero.action == Hero.CROUCH ? canvas.hero.height / 2 : 0), canvas.hero.width, canvas.hero.height / (canvas.hero.action == Hero.CROUCH ? 2 : 1))) {
                // If the hero is in any action from SWORD_1 through SWORD_5, the element is
                // destroyed and a type 13 effect is placed 34 pixels ahead of the hero when dir is
                // 1, or 5 pixels behind otherwise. Any other action means the hero is hit.
                if (canvas.hero.action >= Hero.SWORD_1 && canvas.hero.action <= Hero.SWORD_5) {
                    hidden = true;
                    canvas.vectorElementTopLayer.addElement(new Elements(canvas.hero.xPosition + (canvas.hero.dir == 1 ? 34 : -5), canvas.hero.yPosition + 15, width, height, 0, 0, false, 13, canvas));
                } else {
                    canvas.hero.isHit = true;
                    hidden = true;
                }
            }
        } catch (Exception e) {
            System.out.println("err in elements type " + type + " checkCollison>>" + e);
        }
    }
    /**
     * Target point for type 3's flight, also overwritten by getDirectionAndVelocity with absolute
     * distances.
     */
    int distX, distY;

    /** 
     * This function sets the velocity so the element moves from its starting point towards the destination
     * @param currX X coordinate from where it has to be start
     * @param currY Y coordinate from where it has to be start
     * @param destX X coordinate where it has to be reach
     * @param destY Y coordinate where it has to be reach
     * @param speed speed of this element
     * @return true if the destination is already within one step
     */
    private boolean getDirectionAndVelocity(int currX, int currY, int destX, int destY, int speed) {
        // Uses the current xVel/yVel times speed as one step. If the target is already within a
        // step on both axes, it returns true and leaves the velocity unchanged.
        boolean retVal = false;
        distX = Math.abs(currX - destX);
        distY = Math.abs(currY - destY);
        if (distX <= Math.abs(xVel * speed) && distY <= Math.abs(yVel * speed)) {
            retVal = true;
            return retVal;
        }
        xVel = yVel = 0;
        // Picks a ratio from the larger axis: 3:3 when equal; 3:2 when the smaller distance
        // exceeds a tenth of the larger; 4:1 when it is nonzero; 4:0 otherwise. Each value is
        // multiplied by speed and cast to byte, so a speed above 31 would wrap.
        if (distX == distY) {
            xVel = yVel = (byte) (3 * speed);
        } else if (distX > distY) {
            if (distY > distX / 10) {
                xVel = (byte) (3 * speed);
                yVel = (byte) (2 * speed);
            } else if (distY != 0) {
                xVel = (byte) (4 * speed);
                yVel = (byte) (1 * speed);
            } else {
                xVel = (byte) (4 * speed);
                yVel = (byte) (0 * speed);
            }
        } else { // distX lessthan distY
            if (distX > distY / 10) {
                yVel = (byte) (3 * speed);
                xVel = (byte) (2 * speed);
            } else if (distX != 0) {
                yVel = (byte) (4 * speed);
                xVel = (byte) (1 * speed);
            } else {
                yVel = (byte) (4 * speed);
                xVel = (byte) (0 * speed);
            }
        }
        // Sets signs from the target's quadrant, with screen y growing downward. For example, with
        // speed 3, distX 100 and distY 30, the ratio is 9:6. A target left of and below the start
        // gives xVel -9 and yVel 6.
        if (destX >= currX && destY <= currY) {
            xVel *= 1;
            yVel *= -1;
        } else if (destX >= currX && destY >= currY) {
            xVel *= 1;
            yVel *= 1;
        } else if (destX <= currX && destY >= currY) {
            xVel *= -1;
            yVel *= 1;
        } else if (destX <= currX && destY <= currY) {
            xVel *= -1;
            yVel *= -1;
        }
        // False means the velocity was recomputed and the target is more than one step away.
        return retVal;
    }
}
