/*
 * Simulates and draws one enemy per instance, with behaviour picked by its numeric type: a
 * swinging rope attacker (0), two sword fighters (3, 4), a boomerang thrower (5), an archer (6), a
 * rolling bomber (9) and a rope climber (10). Each call to draw() first runs update(), which
 * advances that type's small state machine against canvas.hero, and then blits the current frame.
 * Frame geometry comes from shared MyCanvas tables reached through actionFrmPtr plus frame, so the
 * static image array must be filled by initResources() before drawing. Enemies hurt the hero by
 * setting canvas.hero.isHit, push projectiles and impact effects into the canvas element vectors,
 * and ask to be removed by setting hidden.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * All per-tick counters are bytes, so every timer and step size here is kept small (at most a few
 * dozen) to stay inside the byte range.
 */
public class Enemy
{
    /**
     * Shared game state: the hero, score, element vectors and sound are all reached through this
     * reference, so it must not be null when draw() runs.
     */
    private MyCanvas canvas;    
    /**
     * xDistance is the enemy's horizontal centre minus the hero's, so a positive value means the
     * hero is to the left; yDistance is the enemy's top minus the hero's top, negative while the
     * enemy is above.
     */
    int xPosition, yPosition, width, height, xDistance, yDistance;
    /**
     * dir is +1 when facing right and -1 when facing left, and is used directly as a step
     * multiplier. type selects the case in update(). action is only read by the bomber (9) as its
     * phase: 0 watch, 1 roll, 2 dying, 3 bomb.
     */
    byte dir, type, action;
    /**
     * hidden is the removal signal for the owner. isDead starts the death animation. isEnd is a
     * per-type phase flag: the sword ping-pong direction, the archer's firing phase, or the
     * climber's retreat upward.
     */
    boolean hidden, isDead, isAttack, isEnd;
    /**
     * tempX and tempY are scratch rope coordinates for the swing and climber; xEnd is the rope end
     * for the swing but the bomber's net roll displacement.
     */
    private int tempX, tempY, xEnd, yEnd, rand;
    /**
     * A kill needs hits >= hitCounter, so a hitCounter of 0 or 1 dies on the first landed strike.
     * imageNo indexes the static image array, and imageRotation is a Sprite transform constant
     * passed to drawRegion.
     */
    private byte hitCounter = 1, hits, imageNo, imageRotation;
    /**
     * Frame offset within this enemy's block of the MyCanvas frame tables; each type gives its own
     * meaning to the numbers (for example 6 and 7 are the death frames of the sword types).
     */
    public byte frame;
    /**
     * frameCtr slows animation, since most branches act only every second or fourth tick. framePtr
     * is the absolute frame index, used as framePtr*4 into enemyClipping and framePtr*2 into the
     * placing tables.
     */
    private byte frameCtr, framePtr;
    /**
     * Per-tick pixel velocity: the swing's homing steps from getDirectionAndVelocity and the
     * bomber's ±5 roll step.
     */
    public byte xVel, yVel;
    /**
     * Index into MyCanvas.enemyFramePos, giving the first frame of this enemy's sprite block.
     */
    public byte actionFrmPtr;
    /**
     * waitCtr times idle, attack and shot phases. counter holds the sword patrol offset, the
     * boomerang throw length or the bomber roll length. deadCtr counts ticks since death, drives
     * the flicker and removes the enemy after 21 ticks.
     */
    private byte waitCtr, counter, deadCtr;
    int tileX, tileY;
    char tileType;
    
    /**
     * Narrowing casts mean dir, type, imgNo, actFrmPtr and hitCtr wrap if passed outside
     * -128..127. The hitCounter default of 1 is always overwritten here.
     */
    public Enemy(int x, int y, int w, int h, int dir, int hitCtr, int type, int imgNo, int actFrmPtr,MyCanvas canvas,
                  int tileX, int tileY, char tileType){        
        this.canvas = canvas;
        this.xPosition = x;
        this.yPosition = y;
        this.width = w;
        this.height = h;
        this.dir = (byte) dir;
        this.type = (byte) type;
        this.imageNo = (byte) imgNo;
        this.actionFrmPtr = (byte) actFrmPtr;
        this.hitCounter = (byte) hitCtr;
        this.tileX = tileX;
        this.tileY = tileY;
        this.tileType = tileType;      
    }
    
    private String messageArr[][] = {
        {"In order to kill this soldier use keys in the following sequence - Up/2, Right/4, Down/8, Left/2, Fire/5"}
        
        };
 
    /**
     * Shared by all enemies; image[imageNo] must be non-null for draw() to blit anything.
     */
    public static Image[] image;

    /**
     * Must run once before any enemy is drawn. Failures are printed and swallowed, so a missing
     * resource leaves some slots null.
     */
    public static void initResources(){
        try{
            // Eleven slots, filled only at indices 0, 3, 4, 5, 6, 8 and 9; an enemy whose imageNo
            // names another slot draws nothing, because drawRegion then throws and draw() catches
            // it.
            image = new Image[11];
            image[0] = Image.createImage("/e_swing_F.png");
            image[3] = Image.createImage("/e_sword_B.png");
            image[4] = Image.createImage("/e_sword_C.png");
            image[5] = Image.createImage("/e_boomerang_D.png");
            image[6] = Image.createImage("/e_bomber_E.png");
            image[8] = Image.createImage("/e_jumping_K.png");
            image[9] = Image.createImage("/e_rope_L.png");//Rope Pencho

        }catch(Exception e){
            // Loading stops at the first failing file, so later slots stay null too.
            System.out.println("Error in Enemy Image Creation :"+e.toString());
        }
    }
    
    /**
     * Takes the Graphics because the swing and climber draw their rope here, before draw() blits
     * the body on top of it. Each branch reads and writes the hero and canvas directly, and any
     * runtime exception only prints a message and skips the rest of this tick.
     */
    private void update(Graphics g){
        try{
            // Types without a case (1, 2, 7, 8) skip straight to the shared facing, frame-pointer
            // and death handling below.
            switch(type){
                // Homing phase (frame 0, right of the hero) steers at the hero; the contact phase
                // animates and tests for a hit; otherwise the swing retreats up and left and,
                // unless it was cut, re-enters from the right edge.
                case 0: //Swing
                    if (isDead)
                        frame = 3;
                    // Homing continues only while the enemy's left edge is still at or beyond the
                    // hero's right edge; once it passes, control falls to the contact or retreat
                    // branch.
                    if (frame == 0 && xPosition >= canvas.hero.xPosition + canvas.hero.width) {
                        // Portrait screens aim at the hero's top, while square or landscape
                        // screens aim half a hero height higher. Acceleration 5 gives steps of 0,
                        // 5, 10, 15 or 20 pixels per axis.
                        if (MyCanvas.canvasWidth <= MyCanvas.canvasHeight){
                            if (MyCanvas.canvasWidth != MyCanvas.canvasHeight){
                                getDirectionAndVelocity(xPosition, yPosition,canvas.hero.xPosition, canvas.hero.yPosition, 5);
                            } else {
                                getDirectionAndVelocity(xPosition, yPosition,canvas.hero.xPosition, canvas.hero.yPosition - canvas.hero.height/2, 5);
                            }
                        } else {
                            getDirectionAndVelocity(xPosition, yPosition,canvas.hero.xPosition, canvas.hero.yPosition - canvas.hero.height/2, 5);
                        }
                        // The velocity is applied every homing tick even though
                        // getDirectionAndVelocity returns true when close, because that return
                        // value is ignored.
                        xPosition += xVel;
                        yPosition += yVel;
                        frame = 0;
                    } else if (xPosition >= canvas.hero.xPosition && yPosition < canvas.hero.yPosition && (canvas.hero.yPosition + (canvas.hero.height>>1)) > yPosition&&
                            (canvas.hero.yPosition  + (canvas.hero.height>>1)) < yPosition + height) {
                        
                        // The hero's attack is recognised as SWORD_1 to SWORD_5. Once cut, frame
                        // stays 3 and the impact effect is added each tick the hero's frame is 3.
                        if((canvas.hero.action>=Hero.SWORD_1 && canvas.hero.action<=Hero.SWORD_5) || frame==3) {
                            // Frame 3 is the cut state and is never left once set, which also
                            // exempts the swing from hit tests on later ticks.
                            frame = 3;  
                            if (canvas.hero.frame == 3)
                                canvas.vectorElementTopLayer.addElement(new Elements(canvas.hero.xPosition+(canvas.hero.dir==1?34:-5),canvas.hero.yPosition+15, width, 
                                                        height, 0, 0,false,13,canvas));
                        } else {
                            // Frames alternate 1 and 2 while swinging past, and the hero hit test
                            // uses the swing's full width and height box rather than the per-frame
                            // clip.
                            frame++;
                            if(frame > 2)
                                frame= 1;
                            // This assigns rather than ORs, so a miss on this tick clears an isHit
                            // set earlier in the same tick.
                            canvas.hero.isHit = MyCanvas.intersectsOfSprites(canvas.hero.xPosition,canvas.hero.yPosition,canvas.hero.width,canvas.hero.height,
                                    xPosition,yPosition,width,height);
                        }
                        xPosition += xVel;
                        yPosition += yVel;
                    } else {
                        // Retreat moves 10 px left and 8 px up per tick; frame 1 becomes 2, and
                        // anything else except the cut frame 3 becomes 0.
                        xPosition -= 10;
                        yPosition -= 8;
                        if (frame != 3) {
                            if (frame == 1)
                                frame = 2;
                            else
                                frame = 0;
                        }
                        // Leaving past the left or top edge ends the pass: a cut swing is removed,
                        // an uncut one is placed at the right screen edge.
                        if((xPosition + width <0) || (yPosition + height<0))
                        {
                            if(frame==3) {
                                hidden = true; //Signalling the swing to be Disposed Of.
                            } else {
                                // The re-entry height is one and a half own heights above the
                                // hero, for example 60 px above for a height of 40, using integer
                                // division.
                                xPosition = MyCanvas.canvasWidth;
                                yPosition = canvas.hero.yPosition - (height * 3/2);
                            }
                        }
                    }
                    // The rope is vertical from the screen top to just above the enemy, because
                    // tempX and xEnd are both xPosition + 9.
                    tempY = 0;
                    tempX = xPosition + 9;
                    xEnd = xPosition + 9;
                    yEnd = yPosition + 1;
                    // Three one-pixel solid lines in dark, mid and dark brown form a thicker rope,
                    // and a dotted line over the centre gives it texture.
                    g.setStrokeStyle(Graphics.SOLID);
                    g.setColor(0x000000);
                    g.drawLine(tempX-1, tempY, xEnd-1, yEnd);  
                    g.setColor(0x8C6529);
                    g.drawLine(tempX, tempY, xEnd, yEnd); 
                    g.setColor(0x3A2819);
                    g.drawLine(tempX+1, tempY, xEnd+1, yEnd); 
                    g.setStrokeStyle(Graphics.DOTTED);
                    g.setColor(0x4A2810);
                    g.drawLine(tempX, tempY, xEnd, yEnd);                     
                    // After a cut, two extra frames are overlaid on each of the next two ticks
                    // only, because frameCtr increments inside this block.
                    if (frame == 3 && frameCtr < 2) {
                        for(int i=0;i<2;i++){
                            // On the first tick frames base+3 and base+4 are drawn, on the second
                            // base+5 and base+6, all placed by the enemy's current facing.
                            framePtr = (byte) ((MyCanvas.enemyFramePos[actionFrmPtr]) + frame + frameCtr * 2 + i);
                            g.drawRegion(image[imageNo],
                                         MyCanvas.enemyClipping[framePtr * 4],
                                         MyCanvas.enemyClipping[framePtr * 4 + 1],
                                         MyCanvas.enemyClipping[framePtr * 4 + 2],
                                         MyCanvas.enemyClipping[framePtr * 4 + 3],
                                         imageRotation,
                                         xPosition + (dir == 1 ? MyCanvas.enemyPlacingRt[framePtr * 2] :
                                            MyCanvas.enemyPlacingLf[framePtr * 2]),
                                         yPosition + (dir == 1 ? MyCanvas.enemyPlacingRt[framePtr * 2 + 1] :
                                            MyCanvas.enemyPlacingLf[framePtr * 2 + 1]),
                                         0);
                        }
                    frameCtr++;
                    }
                    break;
                // Sword fighter: fights when the hero is level and within reach, idles for a while
                // otherwise, then patrols back and forth in 3 px steps.
                case 3://Sword(1)

                    // Both distances are recomputed each tick from current positions, before any
                    // branch reads them.
                    xDistance = xPosition + (width>>1) - (canvas.hero.xPosition + (canvas.hero.width>>1)); //right
                    yDistance = yPosition - canvas.hero.yPosition; //up
                    if (isDead)
                    {
                        // The death animation shows frame 6 for four ticks and then holds frame 7,
                        // because frameCtr must exceed 3 to advance.
                        frame = frame < 6 ? 6 : frame;
                        frameCtr++;
                        
                        if (frameCtr > 3)
                        {
                            frameCtr = 0;
                            frame = (byte) (frame < 6 ? frame + 1 : 7);
                        }
                    }
                    else
                    if (Math.abs(yDistance) < (height>>1) && Math.abs(xDistance) <= (canvas.hero.width + (width>>1)))
                    {
                        // Faces the hero, then cycles waitCtr through 0..12 so the attack repeats
                        // every 13 ticks.
                        dir = (byte) (xDistance > 0 ? -1 : 1);
                        waitCtr = (byte) (waitCtr < 12 ? waitCtr + 1 : 0);
                        // waitCtr 0..4 gives wind-up frame 3, 5..6 gives frame 4, and 7..12 gives
                        // the striking frame 5.
                        frame = (byte) (waitCtr < 5 ? 3 : (waitCtr < 7 ? 4 : 5));
                        // framePtr follows frame before the hit test so the hit box is this frame's.
                        framePtr = (byte) ((MyCanvas.enemyFramePos[actionFrmPtr]) + frame);

                        // The hero can only be hurt on frame 5 and only while not already hit; the
                        // hit box is that frame's clip size at its placed offset.
                        if (frame > 4 && !canvas.hero.isHit)
                            canvas.hero.isHit = MyCanvas.intersectsOfSprites(canvas.hero.xPosition, canvas.hero.yPosition,
                                                canvas.hero.width, canvas.hero.height,
                                                xPosition + (dir == 1 ? MyCanvas.enemyPlacingRt[framePtr * 2] : MyCanvas.enemyPlacingLf[framePtr * 2]),
                                                yPosition + (dir == 1 ? MyCanvas.enemyPlacingRt[framePtr * 2 + 1] : MyCanvas.enemyPlacingLf[framePtr * 2 + 1]),
                                                MyCanvas.enemyClipping[framePtr * 4 + 2], MyCanvas.enemyClipping[framePtr * 4 + 3]);
                        else
                            if ((canvas.hero.action>=Hero.SWORD_1 && canvas.hero.action<=Hero.SWORD_5 && canvas.hero.frame==3) && (canvas.hero.yPosition + (canvas.hero.height>>1)) > yPosition&&
                                (canvas.hero.yPosition  + (canvas.hero.height>>1)) < yPosition + height)
                        {
                            // The hero's strike counts only on ticks where the enemy is not
                            // landing its own frame-5 hit test, and only on the hero's frame 3
                            // with the hero's vertical centre inside the enemy's height.
                            hits++;

                            // Death adds 100 to the score and restarts frameCtr so the death
                            // frames begin timing from zero.
                            if (hits >= hitCounter){
                                isDead = true;
                                canvas.score+=100;
                                frame = 6;
                                frameCtr = 0;
                            }
                            // The impact effect (element kind 13) is placed 34 px right of the
                            // hero's x when the hero faces right, or 5 px left otherwise, on every
                            // landed strike, fatal or not.
                            canvas.vectorElementTopLayer.addElement(new Elements(canvas.hero.xPosition+(canvas.hero.dir==1?34:-5),canvas.hero.yPosition+15, width,
                                                     height, 0, 0,false,13,canvas));
                        }
                    }
                    else
                        if ((Math.abs(yDistance) < (height>>1) && waitCtr == 0) || waitCtr < 11)
                   {
                        // Idles on frame 0 while waitCtr is below 11, or while level with the hero
                        // at waitCtr 0. At waitCtr 10 it picks a random facing for the next walk.
                        waitCtr++;
                        frame = 0;
                        if (waitCtr == 10)
                            dir = (byte) (MyCanvas.random(0, 20) < 10 ? -1 : 1);
                    }
                    else
                    {
                        // Walking advances only every second tick, so the enemy averages 1.5 px
                        // per tick.
                        frameCtr++;
                        if (frameCtr > 1)
                        {
                            frameCtr = 0;
                            // The new waitCtr is random; a value below 11 sends the enemy back to
                            // idle on the next tick, so walks stop at random moments.
                            waitCtr = (byte) MyCanvas.random(0, 100);
                            // counter tracks the same offset that was added to xPosition, so
                            // reversing at |counter| >= 30 keeps the walk near ±30 px of where
                            // counting began.
                            counter += 3 * dir;
                            xPosition += 3 * dir;

                            if (Math.abs(counter) >= 30)
                                dir *= -1;

                            // Walk frames ping-pong 0, 1, 2, 1, 0 using isEnd as the direction
                            // flag.
                            if (!isEnd)
                            {
                                frame++;
                                if (frame >= 2)
                                {
                                    frame = 2;
                                    isEnd = true;
                                }
                            }
                            else
                            {
                                frame--;
                                if (frame <= 0)
                                {
                                    frame = 0;
                                    isEnd = false;
                                }
                            }
                        }
                    }
                    break;
                // Same structure as type 3, with a 14-tick attack, an animated idle and 5 px
                // patrol steps over frames 1..3.
                case 4: //Sword(2)

                    xDistance = xPosition + (width>>1) - (canvas.hero.xPosition + (canvas.hero.width>>1)); //right
                    yDistance = yPosition - canvas.hero.yPosition; //up
                    if (isDead)
                    {
                        frame = frame < 6 ? 6 : frame;
                        frameCtr++;
                        if (frameCtr > 3)
                        {
                            frameCtr = 0;
                            frame = (byte) (frame < 6 ? frame + 1 : 7);
                        }
                    }
                    else
                    if (Math.abs(yDistance) < (height>>1) && Math.abs(xDistance) <= (canvas.hero.width + (width>>1)))
                    {
                        dir = (byte) (xDistance > 0 ? -1 : 1);
                        // waitCtr cycles 0..13; for values 0..5 the frame is 0, and from 6 onward
                        // it alternates 4 and 5 each tick.
                        waitCtr = (byte) (waitCtr < 13 ? waitCtr + 1 : 0);
                        frame = (byte) ((waitCtr >= 6 ? (frame == 4 ? 5 : 4) : 0));

                        // Both frames 4 and 5 are live hits here, and framePtr is set first so the
                        // hit box matches the current frame.
                        if ((frame == 4 || frame == 5) && !canvas.hero.isHit)
                        {
                            framePtr = (byte) ((MyCanvas.enemyFramePos[actionFrmPtr]) + frame);
                            canvas.hero.isHit = MyCanvas.intersectsOfSprites(canvas.hero.xPosition, canvas.hero.yPosition,
                                                canvas.hero.width, canvas.hero.height,
                                                xPosition + (dir == 1 ? MyCanvas.enemyPlacingRt[framePtr * 2] : MyCanvas.enemyPlacingLf[framePtr * 2]),
                                                yPosition + (dir == 1 ? MyCanvas.enemyPlacingRt[framePtr * 2 + 1] : MyCanvas.enemyPlacingLf[framePtr * 2 + 1]),
                                                MyCanvas.enemyClipping[framePtr * 4 + 2], MyCanvas.enemyClipping[framePtr * 4 + 3]);
                        }
                        else
                            if ((canvas.hero.action>=Hero.SWORD_1 && canvas.hero.action<=Hero.SWORD_5 && canvas.hero.frame==3) && (canvas.hero.yPosition + (canvas.hero.height>>1)) > yPosition&&
                                (canvas.hero.yPosition  + (canvas.hero.height>>1)) < yPosition + height)
                        {
                            hits++;

                            if (hits >= hitCounter)
                            {
                                isDead = true;
                                canvas.score+=100;
                                frame = 6;
                                frameCtr = 0;
                            }
                            canvas.vectorElementTopLayer.addElement(new Elements(canvas.hero.xPosition+(canvas.hero.dir==1?34:-5),canvas.hero.yPosition+15, width,
                                                     height, 0, 0,false,13,canvas));
                        }
                    }
                    else
                        if ((Math.abs(yDistance) < (height>>1) && waitCtr == 0) || waitCtr < 11)
                        {
                            // Idle alternates frames 0 and 1 every second tick, and waitCtr only
                            // advances on those ticks, so idling lasts about twice as long as for
                            // type 3.
                            frameCtr++;
                            if (frameCtr > 1)
                            {
                                frameCtr = 0;
                                waitCtr++;
                                frame = (byte) (frame == 0 ? 1 : 0);
                                if (waitCtr == 10)
                                    dir = (byte) (MyCanvas.random(0, 20) < 10 ? -1 : 1);
                            }
                        }
                        else
                        {
                            frameCtr++;
                            if (frameCtr > 1)
                            {
                                frameCtr = 0;
                                waitCtr = (byte) MyCanvas.random(0, 100);
                                // Steps are 5 px every second tick; with the ±30 reversal test the
                                // offset can reach 30 before turning.
                                counter += 5 * dir;
                                xPosition += 5 * dir;

                                if (Math.abs(counter) >= 30)
                                    dir *= -1;

                                // Frames ping-pong between 1 and 3, so frame 0 is reserved for
                                // standing.
                                if (!isEnd)
                                {
                                    frame++;
                                    if (frame >= 3)
                                    {
                                        frame = 3;
                                        isEnd = true;
                                    }
                                }
                                else
                                {
                                    frame--;
                                    if (frame <= 1)
                                    {
                                        frame = 1;
                                        isEnd = false;
                                    }
                                }
                            }
                        }
                        break;
               // Boomerang thrower: faces the hero for 10 ticks, throws, recovers, and repeats; a
               // single landed strike kills it, whatever hitCounter is.
               case 5://Boomerang
                        {
                    xDistance = xPosition + (width>>1) - (canvas.hero.xPosition + (canvas.hero.width>>1)); //right
                    yDistance = yPosition - canvas.hero.yPosition; //up
                    if (isDead)
                    {
                        // The death animation runs frame 3, then 4, then holds 5, each step four
                        // ticks apart.
                        frame = frame < 3 ? 3 : frame;
                        frameCtr++;
                        if (frameCtr > 3)
                        {
                            frameCtr = 0;
                            frame = (byte) (frame < 4 ? frame + 1 : 5);
                        }
                    }
                    else
                    if (Math.abs(xDistance) <= (canvas.hero.width + (width>>1))
                            && (canvas.hero.action>=Hero.SWORD_1 && canvas.hero.action<=Hero.SWORD_5 && canvas.hero.frame==3) && (canvas.hero.yPosition + (canvas.hero.height>>1)) > yPosition&&
                                (canvas.hero.yPosition  + (canvas.hero.height>>1)) < yPosition + height)
                    {
                            // Unlike the other fighters, this branch does not count hits, so it
                            // dies on the first strike.
                            isDead = true;
                            canvas.score+=100;
                            frame = 3;
                            frameCtr = 0;
                            canvas.vectorElementTopLayer.addElement(new Elements(canvas.hero.xPosition+(canvas.hero.dir==1?34:-5),canvas.hero.yPosition+15, width,
                                                     height, 0, 0,false,13,canvas));
                    }
                    else
                        if (isDead)
                        {
                            frameCtr++;
                            if (frameCtr > 3)
                            {
                                frameCtr = 0;
                                frame = (byte) (frame < 4 ? frame + 1 : 5);
                            }
                        }
                        else
                            if (isEnd)
                            {
                                // When isEnd is set, waitCtr counts down, showing frame 2 until it
                                // falls to 13 and then resetting to idle on frame 1.
                                waitCtr--;
                                frame = (byte) (waitCtr > 13 ? 2 : 1);

                                if (frame == 1)
                                {
                                    isEnd = false;
                                    waitCtr = 0;
                                }
                            }
                            else
                                if (counter > 10)
                                {
                                    // Recovery after a throw: waitCtr counts down from 15, showing
                                    // frame 2 at 15 and 14 and ending at 13 with frame 1, which
                                    // also resets waitCtr and counter to 0.
                                    waitCtr--;
                                    frame = (byte) (waitCtr > 13 ? 2 : 1);

                                    if (frame == 1)
                                    {
                                        isEnd = false;
                                        waitCtr = 0;
                                        counter = 0;
                                    }
                                }
                                else
                                    if (waitCtr < 10)
                                    {
                                        // Aiming phase: faces the hero on frame 0 for ten ticks,
                                        // with waitCtr going 1..10.
                                        dir = (byte) (xDistance > 0 ? -1 : 1);
                                        waitCtr++;
                                        frame = 0;
                                    }
                                    else
                                    {

                                        // Throw phase example: starting at waitCtr 10, it reaches
                                        // 14 on the fourth tick (frame 2 and the boomerang
                                        // spawns), holds at 15, and counter passes 10 on the
                                        // eleventh tick, which hands over to recovery.
                                        counter++;
                                        waitCtr = (byte) (waitCtr < 15 ? waitCtr + 1 : waitCtr);
                                        frame = (byte) (waitCtr < 14 ? 1 : 2);
                                        if (waitCtr == 14)
                                        {
                                            // The projectile (element kind 2, 20x6) starts 26 px
                                            // left or 53 px right of the enemy's x and moves 6 px
                                            // per tick horizontally.
                                            canvas.vectorElement.addElement(new Elements(xPosition + (dir < 0 ? -26 : 53), yPosition + 10, 20,
                                                                    6, (dir < 0 ? -6 : 6), 0, false, 2,canvas));
                                        }
                                    }
                                }
                                break;
                // Archer: faces the hero and idles until a random roll starts a shot, then runs an
                // 11-tick firing cycle.
                case 6: //Archer
                        {
                    xDistance = xPosition + (width>>1) - (canvas.hero.xPosition + (canvas.hero.width>>1)); //right
                    if (isDead)
                    {
                        // The death animation shows frame 4 for four ticks and then holds frame 5.
                        frame = frame < 4 ? 4 : frame;
                        frameCtr++;
                        if (frameCtr > 3)
                        {
                            frameCtr = 0;
                            frame = (byte) (frame < 4 ? frame + 1 : 5);
                        }
                    }
                    else
                    if (Math.abs(xDistance) <= (canvas.hero.width + (width>>1))
                            && (canvas.hero.action>=Hero.SWORD_1 && canvas.hero.action<=Hero.SWORD_5 && canvas.hero.frame==3) && (canvas.hero.yPosition + (canvas.hero.height>>1)) > yPosition&&
                                (canvas.hero.yPosition  + (canvas.hero.height>>1)) < yPosition + height) 
                    {
                            // Strikes are counted against hitCounter only when the hero is within
                            // reach horizontally; no vertical level check against yDistance is
                            // made.
                            hits++;
                            if (hits >= hitCounter)
                            {
                                isDead = true;
                                canvas.score+=100;
                                frame = 4;
                                frameCtr = 0;
                            }
                            canvas.vectorElementTopLayer.addElement(new Elements(canvas.hero.xPosition+(canvas.hero.dir==1?34:-5),canvas.hero.yPosition+15, width,
                                                     height, 0, 0,false,13,canvas));
                    }
                    else
                    if (!isEnd)
                    {
                        // Facing is only updated while not firing, so an arrow keeps the direction
                        // chosen when the shot began.
                        dir = (byte) (xDistance > 0 ? -1 : 1);
                        // A shot starts when random(0, 15) returns 0, which is re-rolled every
                        // idle tick.
                        isEnd = MyCanvas.random(0, 15) == 0; //Decides whether to fire or not
                        frameCtr++;
                        if (frameCtr > 1)
                        {
                            frameCtr = 0;
                            frame =(byte) (frame == 0 ?  1 : 0);
                        }
                    }
                    else
                    {
                        // Firing: waitCtr runs 1..10 and then wraps to 0, which ends the phase.
                        // Frame 2 shows while below 4, and frame 3 after that.
                        waitCtr = (byte) (waitCtr < 10 ? waitCtr + 1 : 0);
                        frame = (byte) (waitCtr < 4 ? 2 : 3);
                        if(waitCtr == 3)
                        {
                            // The arrow (element kind 3) leaves from the facing edge with velocity
                            // (±6, -6), so it starts moving upward.
                            canvas.vectorElement.addElement(new Elements(xPosition + (dir < 0 ? 0 : width), yPosition, 20,
                                                                    6, (dir < 0 ? -6 : 6), -6, false, 3,canvas));
                        }
                        // Firing continues until waitCtr wraps to 0, exactly 11 ticks after it
                        // started from 0.
                        isEnd = waitCtr != 0;
                    }
                        }
                    break;
                // Bomber: a phase machine in action, with its own sprite rotation, which is why
                // the generic mirroring after the switch skips type 9.
                case 9: //Bomber(9)
                    xDistance = xPosition + (width>>1) - (canvas.hero.xPosition + (canvas.hero.width>>1)); //right
                    yDistance = yPosition - canvas.hero.yPosition; //up

                    // Death overrides whatever phase was running, so the dying frames run even
                    // mid-roll.
                    if (isDead)
                        action = 2;
                    switch (action)
                    {
                        // counter is reset on every watching tick, so each roll starts counting
                        // from 0.
                        case 0: //Hasn't started attacking

                            dir = (byte) (xDistance > 0 ? -1 : 1);
                            counter = 0;
                            if (Math.abs(xDistance) <= ((canvas.hero.width + (width>>1)))                           
    && canvas.hero.action>=Hero.SWORD_1 && canvas.hero.action<=Hero.SWORD_5 && canvas.hero.frame==3 && (canvas.hero.yPosition + (canvas.hero.height>>1)) > yPosition&&
                                (canvas.hero.yPosition  + (canvas.hero.height>>1)) < yPosition + height) {
                                        hits++;
                                        if (hits >= hitCounter)
                                        {
                                            isDead = true;
                                            action = 2;
                                            canvas.score+=100;
                                            frame = 4;
                                            frameCtr = 0;
                                        }
                                        canvas.vectorElementTopLayer.addElement(new Elements(canvas.hero.xPosition+(canvas.hero.dir==1?34:-5),canvas.hero.yPosition+15, width,
                                                                                height, 0, 0,false,13,canvas));
                            }
                            else
                            {
                                // Watching flips frames 0/1 and considers a roll or bomb only
                                // every fourth tick.
                                frameCtr++;
                                if (frameCtr > 3)
                                {
                                    frameCtr = 0;
                                    frame =(byte) (frame == 0 ? 1 : 0);
                                    
                                    // When level with the hero and within reach, a roll starts
                                    // with even odds (random below 5 out of 0..10).
                                    if ((Math.abs(yDistance) < (height>>1) && Math.abs(xDistance) <= (canvas.hero.width + (width>>1))) && MyCanvas.random(0, 10) < 5)
                                    {
                                        // xEnd is the net roll offset from the start. With the
                                        // hero on the left, it rolls left (toward the hero) unless
                                        // it is already left of the start, in which case it rolls
                                        // back right; the other side mirrors this.
                                        if (xDistance > 0) //Hero on left side
                                        {
                                            // Example: at the start (xEnd 0) with the hero left,
                                            // xVel is -5; after that 50 px roll xEnd is -50, so
                                            // the next roll uses +5 and returns.
                                            if (xEnd < 0)
                                                xVel = 5;
                                            else
                                                xVel = -5;
                                            action = 1;
                                            frame=2; //animated                   
                                        }
                                        else
                                        {
                                            if(xEnd > 0)
                                            {
                                                xVel = -5;
                                            }
                                            else {
                                                xVel = 5;
                                            }
                                            action = 1;
                                            frame = 2;
                                        }
                                    }
                                    else
                                        if (MyCanvas.gameLevel == 4 && (Math.abs(yDistance) < (height>>1) && Math.abs(xDistance) <= (2*canvas.hero.width + (2*width))) && MyCanvas.random(0, 10) < 5)
                                            action = 3;
                             
                                    // Rotation is set here, not by the shared code after the
                                    // switch: mirrored when facing right.
                                    imageRotation = (byte) (dir == 1 ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE);
                                }
                            }
                            break;
                        case 1: //Moving away

                            // A roll lasts 10 ticks at 5 pixels each and toggles TRANS_NONE and
                            // TRANS_ROT180 so the sprite spins. It then steps frames back down to 0
                            // before watching again.
                            if (counter < 10 )
                            {
                                xPosition += xVel;
                                // xEnd accumulates the roll so the next roll's direction can be
                                // chosen from it.
                                xEnd+=xVel;
                                frame = 3;
                                imageRotation = (byte) (imageRotation == Sprite.TRANS_NONE ? Sprite.TRANS_ROT180 : Sprite.TRANS_NONE);
                                // Each roll tick tests frame 3's clip box against the hero, but
                                // only while the hero is not already hit.
                                if (!canvas.hero.isHit)
                                {
                                    framePtr = (byte) ((MyCanvas.enemyFramePos[actionFrmPtr]) + frame);
                                    canvas.hero.isHit = MyCanvas.intersectsOfSprites(canvas.hero.xPosition, canvas.hero.yPosition,
                                                        canvas.hero.width, canvas.hero.height,
                                                        xPosition + (dir == 1 ? MyCanvas.enemyPlacingRt[framePtr * 2] : MyCanvas.enemyPlacingLf[framePtr * 2]),
                                                        yPosition + (dir == 1 ? MyCanvas.enemyPlacingRt[framePtr * 2 + 1] : MyCanvas.enemyPlacingLf[framePtr * 2 + 1]),
                                                        MyCanvas.enemyClipping[framePtr * 4 + 2], MyCanvas.enemyClipping[framePtr * 4 + 3]);
                                }

                            }
                            else
                            {
                                // After 10 roll ticks (50 px), the frame steps 3→2→1→0 one per
                                // tick, and reaching 0 returns to watching.
                                frame = (byte) (frame > 0 ? frame - 1 : 0);
                                if (frame == 0)
                                    action = 0;
                                imageRotation = (byte) (dir == 1 ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE);
                            }
                            // counter keeps rising during the wind-down; it is only reset when
                            // watching resumes.
                            counter++;
                            break;
                        // Dying shows frames 4, 5 and 6 four ticks apart and then holds 6, while
                        // the shared code flickers and removes the enemy.
                        case 2: //Get dead phase

                            frame = frame < 4 ? 4 : frame;
                            frameCtr++;
                            if (frameCtr > 3)
                            {
                                frameCtr = 0;
                                frame = (byte) (frame < 6 ? frame + 1 : 6);
                            }
                            break;
                        case 3: //Launched the bomb

                            // The bomb phase lasts while waitCtr runs up past 10, then returns to
                            // watching.
                            frame = 1;
                            // The bomb (element kind 17, 7x7, velocity ±5, 3) appears when waitCtr
                            // is 1. The increment below runs after the reset, so waitCtr is left
                            // at 1 and later bomb phases throw on their first tick.
                            if (waitCtr == 1)
                                canvas.vectorElement.addElement(new Elements(xPosition + (dir < 0 ? -4 : 19),
                                                        yPosition + 8, 7, 7,
                                                        (dir < 0 ? -5 : 5), 3, false, 17,canvas));
                            if (waitCtr > 10)
                            {
                                waitCtr = 0;
                                action = 0; //will restart the action, when is not launching bomb
                            }
                            waitCtr++;
                            break;
                    }
                    break;
                // Rope climber: descends in 15 px steps until near the hero's height, fires once,
                // then climbs back up at 8 px per tick and repeats.
                case 10: //Pencho
                            
                            xDistance = xPosition + (width>>1) - (canvas.hero.xPosition + (canvas.hero.width>>1)); //right
                            yDistance = yPosition - canvas.hero.yPosition;
                        
                    if (isDead)
                    {
                        // The death animation runs frame 2, then 3, then holds 4, four ticks
                        // apart.
                        frame = frame < 2 ? 2 : frame;
                        frameCtr++;
                        if (frameCtr > 3)
                        {
                            frameCtr = 0;
                            frame = (byte) (frame < 4 ? frame + 1 : 4);
                        }
                    }
                    else
                        if (!isEnd)
                        {
                                // Descends on frame 0 while its top is a full height or more above
                                // the hero's top. Example with height 40 and the hero at y 200: at
                                // y 100 it descends, and at y 170 it may fire.
                                if (yDistance > -height)
                                {
                                    // Once close, it fires at random (3 in 10), always when within
                                    // 15 px of the hero's top, and always while a shot is already
                                    // in progress; otherwise it keeps descending.
                                    if (MyCanvas.random(0, 10) < 3 || yDistance > -15 || waitCtr > 0)
                                    {
                                        frame = 1;
                                        // The projectile (element kind 15) is spawned only on the
                                        // first firing tick, 45 px left or 43 px right of x,
                                        // moving 6 px per tick.
                                        if (waitCtr == 0)
                                        {
                                            canvas.vectorElement.addElement(new Elements(xPosition + (dir < 0 ? -45 : 43),
                                                                    yPosition + 17, 20, 6,(dir <0 ? -6 : 6), 0, false, 15,canvas));
                                        }
                                        waitCtr++;
                                        // Frame 1 is held for six ticks, then the climb back up
                                        // begins.
                                        if (waitCtr > 5)
                                        {
                                            isEnd = true;
                                            waitCtr = 0;
                                            frame = 0;
                                        }
                                    }
                                    else
                                    {
                                        yPosition+=15;
                                    }
                                }
                                else
                                {
                                    // Descent also resets the frame to 0 so the firing pose is not
                                    // carried down.
                                    yPosition+=15;
                                    frame = 0;
                                }
                        }
                        else
                        {
                            
                            frame = 0;
                            // Climbs until fully above the screen, then re-aims at the hero and
                            // starts a new descent from there.
                            yPosition -= 8;
                            if (yPosition < -height)
                            {
                                isEnd = false;
                                dir = (byte) (xDistance > 0 ? -1 : 1);
                            }
                        }
                        // The strike check runs in every state, including the climb, while alive.
                        // The rope is drawn only when no strike landed this tick and the enemy is
                        // on screen and alive.
                        if (!isDead && Math.abs(xDistance) <= (canvas.hero.width + (width>>1))
                            && (canvas.hero.action>=Hero.SWORD_1 && canvas.hero.action<=Hero.SWORD_5
                            && canvas.hero.frame==3) && (canvas.hero.yPosition + (canvas.hero.height>>1)) > yPosition&&
                            (canvas.hero.yPosition  + (canvas.hero.height>>1)) < yPosition + height){
                            // Hits accumulate toward hitCounter; the impact effect is added for
                            // every landed strike.
                            hits++;
                            if (hits >= hitCounter){
                                isDead = true;
                                canvas.score+=100;
                                frame = 2;
                                frameCtr = 0;
                            }
                            canvas.vectorElementTopLayer.addElement(new Elements(canvas.hero.xPosition+(canvas.hero.dir==1?34:-5),canvas.hero.yPosition+15, width,
                                                     height, 0, 0,false,13,canvas));
                        }
                                    
                        else if (yPosition > 0 && !isDead)
                            {
                                    // rope from the top of the screen down to the enemy
                                    // The rope's x offset depends on facing so it meets the
                                    // sprite's hands.
                                    tempX = xPosition + (dir < 0 ? 15 : 8);
                                    // Same three-colour rope with a dotted overlay as the swing,
                                    // but running straight down from the screen top to the enemy's
                                    // top.
                                    g.setStrokeStyle(Graphics.SOLID);
                                    g.setColor(0x000000);
                                    g.drawLine(tempX-1, 0, tempX-1, yPosition);  
                                    g.setColor(0x8C6529);
                                    g.drawLine(tempX, 0, tempX, yPosition); 
                                    g.setColor(0x3A2819);
                                    g.drawLine(tempX+1, 0, tempX+1, yPosition);
                                    g.setStrokeStyle(Graphics.DOTTED);
                                    g.setColor(0x4A2810);
                                    g.drawLine(tempX, 0, tempX, yPosition);
                                 
                            }
                        break;
                    
            }
             // Non-bomber types face right by mirroring the sprite, so their sheets must be drawn
             // facing left.
             if (type != 9)
            {
                if (dir == 1)
                    imageRotation = Sprite.TRANS_MIRROR;
                else
                    imageRotation = Sprite.TRANS_NONE;
            }
            // framePtr is recomputed after the type logic runs, for draw(); the hit tests inside
            // the switch set it first.
            framePtr = (byte) ((MyCanvas.enemyFramePos[actionFrmPtr]) + frame);
            // On the first dead tick a random death sound (5 or 6) plays; after 21 dead ticks the
            // enemy is marked for removal.
            if (isDead)
            {
                if (deadCtr == 0)
                    canvas.playSound(MyCanvas.random(5, 6));
                deadCtr++;
                // deadCtr is a byte, but it stops mattering once hidden is set at 21.
                if (deadCtr > 20)
                {

                    hidden = true;
                }
            }
        }catch(Exception e){
            System.out.println("err in Enemy update in "+type+" type>>"+e);
        }
    }
    
   

  

    /**
     * Runs update() and then blits the frame that update() left in framePtr, so state and drawing
     * stay in step. Any exception, for example a null image slot or an out-of-range table index,
     * is printed and that tick's draw is skipped.
     */
    public void draw(Graphics g){
    
     
        try{
            
             // Must run before drawing because it recomputes framePtr, imageRotation and position,
             // and also draws the rope beneath the body.
             update(g);
             // Skipping odd deadCtr values makes a dying enemy flicker; while alive, deadCtr stays
             // 0, so the body is drawn on every tick.
             if (deadCtr % 2 == 0)
                g.drawRegion(image[imageNo],
                             MyCanvas.enemyClipping[framePtr * 4],
                             MyCanvas.enemyClipping[framePtr * 4 + 1],
                             MyCanvas.enemyClipping[framePtr * 4 + 2],
                             MyCanvas.enemyClipping[framePtr * 4 + 3],
                             imageRotation,
                             xPosition + (dir == 1 ? MyCanvas.enemyPlacingRt[framePtr * 2] : MyCanvas.enemyPlacingLf[framePtr * 2]),
                             yPosition + (dir == 1 ? MyCanvas.enemyPlacingRt[framePtr * 2 + 1] :
                             MyCanvas.enemyPlacingLf[framePtr * 2 + 1]),
                             0);
         
        }catch(Exception e){
            // The logged indices let an out-of-range frame be traced back to its actionFrmPtr and
            // frame.
            System.out.println("err in Enemy in "+actionFrmPtr+" "+framePtr+"  "+frame+"  "+type+" type draw>>"+e);
        }
    
       
       
    }

    /**
     * Scratch distances from the last getDirectionAndVelocity call.
     */
    int distX, distY;
    /**
     * Sets xVel and yVel to a coarse 8-way step toward the destination. Returns true, leaving the
     * velocities unchanged, when both distances fit within the current velocity times
     * accelaration; otherwise it returns false.
     */
    private boolean getDirectionAndVelocity(int currX, int currY, int destX, int destY,int accelaration) {
        boolean retVal = false;
        distX = Math.abs(currX - destX);
        distY = Math.abs(currY - destY);
        
        // The closeness test scales the existing velocity by accelaration again; for example, with
        // xVel 15 and accelaration 5, any x distance up to 75 px counts as close.
        if(distX <= Math.abs(xVel*accelaration) && distY <= Math.abs(yVel*accelaration)) {
            return true;
        } else {
            xVel = 0;
            yVel = 0;
            // The ratio picks the step shape: equal distances give 3:3, a minor axis above one
            // tenth of the major gives 3:2, a smaller nonzero minor gives 4:1, and zero gives 4:0,
            // all times accelaration.
            if(distX == distY) {
                xVel = yVel = (byte)(3*accelaration);
            } else if(distX > distY) {
                // Example: distX 100, distY 30, accelaration 5. Since 30 > 10 the steps are xVel
                // 15 and yVel 10, and with the target up and left the signs make them -15 and -10.
                if(distY > distX/10) {
                    xVel  = (byte)(3*accelaration);
                    yVel = (byte)(2*accelaration);
                } else if(distY != 0) {
                    xVel  = (byte)(4*accelaration);
                    yVel = (byte)(1*accelaration);
                } else {
                    xVel  = (byte)(4*accelaration);
                    yVel = (byte)(0*accelaration);
                }
            } else {
                if(distX > distY/10) {
                    yVel  = (byte)(3*accelaration);
                    xVel = (byte)(2*accelaration);
                } else if(distX != 0) {
                    yVel  = (byte)(4*accelaration);
                    xVel = (byte)(1*accelaration);
                } else {
                    yVel  = (byte)(4*accelaration);
                    xVel = (byte)(0*accelaration);
                }
            }
            // Signs follow the target's quadrant with screen y growing downward; on ties the
            // earlier branch wins, which leaves the sign of an axis whose step is 0 irrelevant.
            if(destX >= currX && destY <= currY) {
                xVel *= 1;
                yVel *= -1;
            } else if(destX >= currX && destY >= currY) {
                xVel *= 1;
                yVel *= 1;
            } else if(destX <= currX && destY >= currY) {
                xVel *= -1;
                yVel *= 1;
            } else if(destX <= currX && destY <= currY) {
                xVel *= -1;
                yVel *= -1;
            }
        }
        // Reached only on the far path, so it reports false whenever new velocities were computed.
        return retVal;
    }
    
}
