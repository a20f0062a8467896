/*
 * A player character driven by a per-tick state machine over the byte `action`. Each tick,
 * `update` first runs `updateHero`, which reads key state from `MyCanvas` statics and picks the
 * next action. It then advances that action's animation and moves the world through
 * `canvas.moveCamByX`/`moveCamByY` instead of changing its own position, and computes `framePtr`.
 * `draw` then cuts the frame out of the sprite sheet `image[imageNo]` using `framePtr` with the
 * clipping and placing tables, mirrored by `imageRotation`. `initResources` must have filled
 * `image` before `draw`, and `update` must run before `draw` so `framePtr` and `imageNo` match the
 * current action.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Hero {
	
	/**
	 * Canvas the hero drives: it owns the camera offsets, element vector, sound, `life` and page
	 * state that this class reads and writes.
	 */
	private MyCanvas canvas;
	// Coordinates of Player
	public int xPosition, yPosition;
	
	// Width and Height of Player
	public int width, height;
	
	// Direction of Player -1 : left +1 :right
	public byte dir =1;
	
	// Index frame of player
	public byte frame;
	
	//Animation Frame Counter
	public byte frameCtr;
	
	// Pointer for animation frames
	private byte framePtr;
	
	// Horizontal and Vertical Velocity
	public byte xVel, yVel;
	
	// Jump Counter
	public int jumpCtr;
	
	// Jump Limit
	public int jumpLimit;
	
	// Jump High Reached flag
	public boolean JumpHtReached;
	
	// Animation Frame Pointer
	private byte actionFrmPtr=0;
	
	/**
	 * Set true from outside this class. `update` then runs a 16-tick hit sequence, and `draw`
	 * makes the hero blink while it lasts.
	 */
	public boolean isHit = false;
	/**
	 * Counts ticks of the hit: `life` drops by 10 only while it is 0, and it resets after passing
	 * 15, so each hit costs 10 once.
	 */
	private byte hitCounter = 0;
	/**
	 * Toggled by key 2048 only while `bulletNos` is above 0. It is cleared when a shot brings
	 * `bulletNos` to 0 or below.
	 */
	public boolean isGun = false;
	public byte bulletNos = 0;
	
	
	/**
	 * Current state, one of the constants below. Both `updateHero` and `update` switch on it, and
	 * no constant uses 0xA.
	 */
	public byte action = 0;
	
	// Action States
	public static final byte STAND 			= 0x0;
	public static final byte RUN 			= 0x1;
	public static final byte JUMP 			= 0x2;
	public static final byte HIGHJUMP		= 0x3;
	public static final byte CROUCH 		= 0x4;
	public static final byte DIE 			= 0x5;
	public static final byte FALL 			= 0x6;
	public static final byte CLIMB 			= 0x7;
	public static final byte HANG 			= 0x8;
	public static final byte SLIDE 			= 0x9;
	/**
	 * A random sword pick of `SWORD_2` or `SWORD_4` is bumped to the next value, so sword attacks
	 * play `SWORD_1`, `SWORD_3` or `SWORD_5`.
	 */
	public static final byte SWORD_1 		= 0xB;
	public static final byte SWORD_2 		= 0xC;
	public static final byte SWORD_3 		= 0xD;
	public static final byte SWORD_4 		= 0xE;
	public static final byte SWORD_5 		= 0xF;
	public static final byte GUN_POS 		= 0x10;
	public static final byte GUN_FIRE 		= 0x11;
	public static final byte CANNON_STAND 	= 0x12;

	/**
	 * `imageNo` selects the sheet in `image[]`. `imageRotation` is `TRANS_NONE` or `TRANS_MIRROR`,
	 * set from `dir`.
	 */
	private byte imageNo,imageRotation;
	/**
	 * Static, so every `Hero` shares the same sheets loaded by `initResources`.
	 */
	public static Image image[];
	

	/**
	 * Stores position, size and facing; `action` starts as `STAND`.
	 */
	public Hero(int x,int y,int w,int h,int direction,boolean isGun,MyCanvas c)  {
		canvas = c;
		xPosition = x;
		yPosition = y;
		width = w;
		height = h;
		this.dir = (byte)direction;
	}
	
	/**
	 * Loads the sprite sheets by slot. An exception is printed and ends loading, so any slot not
	 * reached stays null. Slots 6 and 8 are never filled.
	 */
	public static void initResources(){
		try{
			image =new Image[11];
			image[3]=Image.createImage("/h_die.png");
			// On level 5 only the die sheet is loaded, and `update` also skips setting the facing
			// transform there.
			if(MyCanvas.gameLevel!=5){
				image[0]=Image.createImage("/h_st_run.png");
				image[1]=Image.createImage("/h_jump.png");
				image[2]=Image.createImage("/h_climb.png");
				image[4]=Image.createImage("/h_sword_1_L.png");
				image[5]=Image.createImage("/h_hang.png");
				image[7]=Image.createImage("/h_sword_3_U.png");
				image[9]=Image.createImage("/h_sword_5_D.png");
				if(MyCanvas.gameLevel>2)
					image[10]=Image.createImage("/h_gun.png");
			}
		}
		catch(Exception e){
			System.out.println("Error in Hero Image Creation :"+e.toString());
		}
	}

	/**
	 * Input stage: maps key bits (4 with `dir` 1, 64 with `dir` -1, 1, 2, 128, 16, 256, 2048) to
	 * state changes, tested with `haveKeyPressed`, `haveKeyHold`, `haveKeyReleased` and
	 * `haveKeyDoublePressed`. It sets starting frames and counters that `update` then advances.
	 */
	void updateHero() {
	     try{
		switch(action) {
	
		case STAND :
			if(MyCanvas.haveKeyPressed(4)) {
				action = RUN;		// Running state
				dir=1;
			} else if(MyCanvas.haveKeyPressed(64)) {
   				action = RUN;		// Running state
				dir=-1;
			}
			
			// Checking hold after press lets a key held from earlier ticks start a run too, not
			// only a fresh press.
			if(MyCanvas.haveKeyHold(4)) {
				action = RUN;		// Running state
				dir=1;
			} else if(MyCanvas.haveKeyHold(64)) {
				action = RUN;		// Running state
				dir=-1;
			}
			
			if(MyCanvas.haveKeyPressed(1)) {
				if(MyCanvas.isReadyToClimb && !MyCanvas.isReadyToGetDown) {
					xPosition = canvas.ladderOffX;
					action = CLIMB;		// Climb State
					frame=0;
				} else {
					action = JUMP;     // Jumping State
					// `frame` starts at -1 so the first `update` tick increments it to 0 before it
					// is used.
					frame=-1;
					jumpLimit = 4;
					jumpCtr = 0;
					JumpHtReached = false;
				}
			} else if(MyCanvas.haveKeyPressed(2) || MyCanvas.haveKeyPressed(128)){
				action = JUMP;     // Jumping State
				frame=-1;
				jumpLimit = 5;
				jumpCtr = 0;
				JumpHtReached = false;
				dir = (byte)(MyCanvas.haveKeyPressed(2)?1:-1);
				xVel = 6;
			} else if(MyCanvas.haveKeyPressed(16)) {
				// Going down a ladder snaps x to `ladderOffX` and pushes the camera 15 down to
				// enter the ladder.
				if(MyCanvas.isReadyToGetDown) {
					xPosition = canvas.ladderOffX;
					canvas.moveCamByY += 15;
					action = CLIMB;		// Climb State
					frame=1;
				} else {
					action=CROUCH;  // Crouching State
					frame=0;
					imageNo = 0;
					actionFrmPtr = 5;
				}
				
			} else if(MyCanvas.haveKeyPressed(256)){ // Attack
				// Each shot adds an `Elements` to `canvas.vectorElement`, built with
				// `xPosition+61` (facing right) or `xPosition-37` (facing left) and `yPosition+7`.
				// `10*dir` is among its later arguments.
				if(isGun) {
					action = GUN_FIRE;
					bulletNos--;
					// The count is cut first, so the last bullet still fires before the gun is
					// switched off and the count is clamped to 0.
					if(bulletNos<=0){
						isGun = false;
						bulletNos = 0;
					}
					canvas.playSound(3);
					canvas.vectorElement.addElement(new Elements(xPosition+(dir==1?61:-37),yPosition+7,2,6,10*dir,0,false,16, canvas));
				} else{
					action = (byte)(SWORD_1+MyCanvas.random(0,4));
					if(action==SWORD_2||action==SWORD_4) action++;
					if(MyCanvas.random(0,10)<5)
					   canvas.playSound(7);
				}
				frame = -1;
			} else if(bulletNos>0 && MyCanvas.haveKeyPressed(2048)) {
				isGun =!isGun;
				action = GUN_POS;
				frameCtr = 0;
			} 
			break;
                  
		case RUN : 
		case SLIDE: 
			// Releasing a direction key slides on only when neither side is collided; against a
			// wall the hero stands. The hold checks below can put it straight back into `RUN` in
			// the same tick.
			if(MyCanvas.haveKeyReleased(4)||MyCanvas.haveKeyReleased(64)){
			    if (!MyCanvas.isLeftSideCollided && !MyCanvas.isRightSideCollided) action= SLIDE;
			    else action = STAND;
			    frame = 0;
			    frameCtr = 0;
			}
		    if(MyCanvas.haveKeyHold(4)) {
				action = RUN;		// Running state
				dir=1;
			} else if(MyCanvas.haveKeyHold(64)) {
				action = RUN;		// Running state
				dir=-1;
			}else if(MyCanvas.haveKeyPressed(256)){ // Attack
				if(isGun) {
					action = GUN_FIRE;
					canvas.playSound(3);
					bulletNos--;
					if(bulletNos<=0){
						isGun = false;
						bulletNos = 0;
				   }
				   canvas.vectorElement.addElement(new Elements(xPosition+(dir==1?61:-37),yPosition+7,2,6,10*dir,0,false,16, canvas));
				} else{
					action = (byte)(SWORD_1+MyCanvas.random(0,4));
					if(action==SWORD_2||action==SWORD_4) action++;
					if(MyCanvas.random(0,10)<5)
					canvas.playSound(7);
				}
				frame=-1;
			}
			   
			  
			if(MyCanvas.haveKeyPressed(1)) {
				if(MyCanvas.isReadyToClimb && !MyCanvas.isReadyToGetDown) {
					xPosition = canvas.ladderOffX;
					action = CLIMB;		// Climb State
					frame=0;
				} else {
					// Jumping out of a slide keeps a drift of 3.
					if(action==SLIDE)xVel=3;
					action = JUMP;     // Jumping State
					frame=-1;
					jumpLimit = 4;
					jumpCtr = 0;
					JumpHtReached = false;
				}
			} else if(MyCanvas.haveKeyPressed(16)) {
				if(MyCanvas.isReadyToGetDown) {
					xPosition = canvas.ladderOffX;
					canvas.moveCamByY +=15;
					action = CLIMB;		// Climb State
					frame=1;
				} else {
					action=CROUCH;  // Crouching State
					frame=0;
					imageNo =0;
					actionFrmPtr =5;
				}
			} else if(bulletNos>0 && MyCanvas.haveKeyPressed(2048)) {
				isGun =!isGun;
				action = GUN_POS;
				frameCtr = 0;
			}
			break;
                  
		case JUMP :			
			// Holding a jump key keeps the jump normal. With no jump key held, the double press
			// below can turn it into a high jump.
			if(!MyCanvas.haveKeyHold(1) && !MyCanvas.haveKeyHold(2) && !MyCanvas.haveKeyHold(128)) {
				// a double press while still rising turns the jump into a high jump
				if(JumpHtReached == false && (MyCanvas.haveKeyDoublePressed(1) || MyCanvas.haveKeyDoublePressed(2) || MyCanvas.haveKeyDoublePressed(128))) {
					action = HIGHJUMP;
					frame=-1;
				}
			} else if(jumpLimit<4) {
				// Holding the key stretches a shorter jump, such as the hang jump's limit of 2,
				// one step per tick up to 4; a limit of 5 is left as is.
				jumpLimit++;
			}
			// Air steering: keys 4 or 2 face right and keys 64 or 128 face left, both at `xVel` 3.
			if(MyCanvas.haveKeyHold(4) || MyCanvas.haveKeyHold(2)) {
				dir = 1;
				xVel = 3;
			} else if(MyCanvas.haveKeyHold(64) || MyCanvas.haveKeyHold(128)) {
				dir = -1;
				xVel = 3;
			}
			break;

		case HIGHJUMP :
			if(MyCanvas.haveKeyHold(4)) {
				dir = 1;
				xVel = 3;
			} else if(MyCanvas.haveKeyHold(64)) {
				dir = -1;
				xVel = 3;
			}
			break;
                  
		case CROUCH:  
			// releasing down key
			if(MyCanvas.haveKeyReleased(16) ) action = STAND;
			break;

		case FALL :
			// Falling steers the camera 4 per tick directly, added to the half-`xVel` drift that
			// `update` applies.
			if(MyCanvas.haveKeyHold(4)|| MyCanvas.haveKeyHold(2)) {
				dir = 1;
				canvas.moveCamByX+=4*dir;
			} else if(MyCanvas.haveKeyHold(64)||MyCanvas.haveKeyHold(128)) {
				dir = -1;
				canvas.moveCamByX+=4*dir;
			}
			break;
		
		case CLIMB  :
			// At the top (`isReadyToGetDown`) the camera moves by `ladderOffY` and the hero
			// stands. Otherwise it climbs 3 per tick with frames cycling 0 to 3.
			if(MyCanvas.haveKeyHold(1)) {
				if(MyCanvas.isReadyToGetDown) {
					canvas.moveCamByY -=canvas.ladderOffY;
					action = STAND;
				} else {
					canvas.moveCamByY -= 3;
				}
				if(++frame>3)
					frame=0;
				
			} else if(MyCanvas.haveKeyHold(16)) {
				// Holding down stops at the foot of the ladder: grounded, in the climb zone and
				// not at the top.
				if(MyCanvas.isGroundTouched  && MyCanvas.isReadyToClimb && !MyCanvas.isReadyToGetDown )
				{
					action = STAND;
				} else {
					canvas.moveCamByY +=3;
					frame=1;
				}
			} 
			break;
                  
		case HANG : 
			if(MyCanvas.haveKeyPressed(1) ||MyCanvas.haveKeyPressed(2)||MyCanvas.haveKeyPressed(128)) {
				// Jumping off a hang keeps `dir` when `frame` is 1 and reverses it otherwise. It
				// then shifts half a width that way and starts a short jump with limit 2.
				dir=(byte)(frame==1?dir:-dir);
				xVel=3;
				if(dir==1)xPosition+=width/2;
				else
					xPosition-=width/2;
				
				action = JUMP;
				frame=0;
				jumpLimit = 2;
				jumpCtr = 0;
				JumpHtReached = false;
				
			}
			else if(MyCanvas.haveKeyPressed(16)) {
				action = FALL;
				frame=0;
				xVel=0;
				// Dropping from a hang clears `collided` on only the first type-0 element that has
				// it set.
				for(int i=0;i<canvas.vectorElement.size();++i){
					canvas.elements=(Elements)canvas.vectorElement.elementAt(i);
					if(canvas.elements.type == 0
							&& canvas.elements.collided){
						 canvas.elements.collided = false;
						break;
					}
				}
				
			}
			break;
            
            
		}
	     }catch(Exception e){
	     System.out.println("err in updateHero>>"+e);
	    }
	}

	/**
	 * Per tick: input, unless the page is `PAGE_CLEARED`, then facing, then per-action animation
	 * and camera motion, then `framePtr`, then hit handling.
	 */
	void update() {
	    try{
				// Input is ignored on PAGE_CLEARED, but the animation below still advances.
				if(canvas.currPage != MyCanvas.PAGE_CLEARED)
				updateHero();
	    
		if(MyCanvas.gameLevel!=5){
			if(dir==1) {
				imageRotation = Sprite.TRANS_NONE;
				// The hero's screen x keeps it centred. For example, with `canvasWidth` 240 and
				// `width` 16 it is 104 facing right and 120 when mirrored.
				canvas.HeroXposOnScr = ((MyCanvas.canvasWidth>>1)-(width));
			} else {
				imageRotation = Sprite.TRANS_MIRROR;
				canvas.HeroXposOnScr = (MyCanvas.canvasWidth>>1);
			}
		}
		switch(action) {
	
		case STAND :
			xVel=0;
			actionFrmPtr = action;
			// Standing frames 0 and 1 alternate, each held 4 ticks as `frameCtr` passes 3. Losing
			// the ground switches to `FALL` on jump frame 2.
			frameCtr++;
			if(frameCtr>3){
				frame++;
				frameCtr = 0;
			}
			
			imageNo=0;
			if(frame>1) frame = 0;
			if(!MyCanvas.isGroundTouched) {
				imageNo = 1; // jump action template
				frame = 2;	
				action = FALL; 			
				actionFrmPtr = 2;

			}
			break;
                  
		case RUN : 
			
			actionFrmPtr = action;
			// Running cycles frames 0 to 7, one per tick, and scrolls 6 per tick in the facing
			// direction.
			frame++;
			imageNo=0;
			if(frame>7) frame = 0;
			canvas.moveCamByX+=6*dir;
			if(!MyCanvas.isGroundTouched) {
				imageNo = 1; // jump action template
				frame = 2;	
				action = FALL; 			
				actionFrmPtr = 2;
			}
			break;
                  
		case JUMP :
			actionFrmPtr = action;
			imageNo = 1; // jump action template
			canvas.moveCamByX+=xVel*dir;
					
			// Once the apex is reached and the hero is airborne, it becomes `FALL`, drops 7
			// (15>>1), and clears `collided` on every type-0 element, with no break.
			if(JumpHtReached == true && MyCanvas.isGroundTouched==false) {
				action = FALL; // fall action
				canvas.moveCamByY+=15>>1;

				for(int i=0;i<canvas.vectorElement.size();++i){
					canvas.elements=(Elements)canvas.vectorElement.elementAt(i);
					if(canvas.elements.type == 0
							&& canvas.elements.collided){
						canvas.elements.collided = false;
					}
				}
				
			} else if(jumpCtr < jumpLimit) {
			    if(frame<1) frame++;
				canvas.moveCamByY-=15/2;
				jumpCtr++;
			}
			
			// The apex is taken as the first tick on which `moveCamByY` reads 0; frame 2 is then
			// shown.
			if(canvas.moveCamByY==0 && JumpHtReached==false) {
				JumpHtReached = true;	// Jump High
				frame = 2;
			}
	               		
			// On landing after the apex, frames 2 and 3 play, then frame 4 resets to `STAND`.
			if(MyCanvas.isGroundTouched && JumpHtReached == true){
				frame++;
			}
		
			if(frame>3) {
				frame = 0;
				imageNo = 0;
				action = STAND;
				actionFrmPtr = action;
			}
			break;

		case HIGHJUMP :
			actionFrmPtr = action;
			imageNo = 1; // jump action template
			// `frame` starts at -1, so frames 0 to 4 each rise 3 (15>>2), 15 in all. On frame 5
			// the hero drops into `FALL`.
			frame++;
			canvas.moveCamByX+=xVel*dir;
			if(frame<5) {
				canvas.moveCamByY-=15>>2;
				break;
			}
			JumpHtReached = true;
			for(int i=0;i<canvas.vectorElement.size();++i){
				canvas.elements=(Elements)canvas.vectorElement.elementAt(i);
				if(canvas.elements.type == 0
						&& canvas.elements.collided){
					canvas.elements.collided = false;
					break;
				}
			}
			frame = 2;
			action = FALL;
			actionFrmPtr = 2;
			break;
                  
		case CROUCH:
			imageNo =0;
			actionFrmPtr = 5;
			break;
                  
		// The die frame advances every 5 ticks as `frameCtr` passes 4.
		case DIE:
			imageNo = 3;
			actionFrmPtr = 7;
			frameCtr++;
			if(frameCtr>4) {
		   		frameCtr=0;
		   		frame++;
			}
			// The die animation holds on its last frame, 4, and switches the canvas to PAGE_DIED with
			// the shutter starting from 0.
			if(frame>4) {
		        frame = 4;
		        canvas.currPage = MyCanvas.PAGE_DIED;
                canvas.shutterY=0;
                canvas.shutterMaxY = 15*2;
                
		    }
		    break;
                  
		case FALL :
			// Airborne drift is half of `xVel`; for example, `xVel` 6 moves 3 per tick. Landing
			// zeroes `xVel` and horizontal camera motion.
			canvas.moveCamByX+=(xVel>>1)*dir;
		    imageNo = 1; // jump action template
			actionFrmPtr = 2;
			
			if(MyCanvas.isGroundTouched) {
				JumpHtReached = false;
				xVel =0;
				canvas.moveCamByX = 0;
				// After landing, frame goes from 2 to 3, and on the next grounded tick past 3, so
				// two grounded ticks precede `STAND`.
				frame++;
			} else {
				frame = 2;
				canvas.moveCamByY+=15>>1;
			}
			
			if(frame>3) {
				frame = 0;
				imageNo = 0;
				action = STAND;
				actionFrmPtr = action;
			}
			break;
                  
		case CLIMB  :
			// Climbing always draws facing right. Leaving the ladder zone while airborne turns
			// into a fall.
			imageNo = 2;
			actionFrmPtr = 4;
			dir=1;
			if(!MyCanvas.isReadyToClimb) {
				if(!MyCanvas.isGroundTouched) {
					imageNo = 1; // jump action template
					frame = 2;	
					action = FALL; 	
					actionFrmPtr = 2;

				}
			}
			break;
                  
		case HANG : 
			imageNo = 5;
			actionFrmPtr = 9;	
			break;

		case SLIDE:
			// Starting from `frame` 0 and `frameCtr` 0, the slide moves 3 on each of two ticks. On
			// the third tick `frame` passes 1 and the hero stands.
			frameCtr++;
			if(frameCtr>1) frame++;
			imageNo = 0;
			actionFrmPtr = 6;
			if(frame>1) {
				frame = 0;
				frameCtr = 0;
				action = STAND;
				actionFrmPtr = 0;
				break;
			}
			canvas.moveCamByX+=3*dir;
			break;

		case SWORD_1:
			// Sword animations run one frame per tick: `SWORD_1` shows frames 0 to 4, `SWORD_3`
			// and `SWORD_5` frames 0 to 6, then return to `STAND`.
			imageNo = 4;
			actionFrmPtr = 8;
			
			frame++;
		   if(frame >4){
			   action = STAND;
			   imageNo = 0;
			   actionFrmPtr = 0;
			   frame = 0;
			   
		   }
		  break;

		case SWORD_3:
			imageNo = 7;
			actionFrmPtr = 11;
			frame++;
			if(frame >6){
				action = STAND;
				imageNo = 0;
				actionFrmPtr = 0;
				frame = 0;
			}
			break;

		case SWORD_5:
			imageNo = 9;
			actionFrmPtr = 13;
			frame++;
			if(frame >6){
				action = STAND;
				imageNo = 0;
				actionFrmPtr = 0;
				frame = 0;
			}
			break;

		case GUN_POS:
			// Drawing or holstering the gun holds frame 2 for 5 ticks, then stands.
			imageNo = 10;
			actionFrmPtr = 14;
			frame = 2;
			frameCtr++;
			if(frameCtr>4){
				action = STAND;
				imageNo = 0;
				actionFrmPtr = 0;
				frameCtr = 0;
				frame = 0;
			}
			break;

		case GUN_FIRE:
			// Firing shows frames 0 and 1, then stands.
			imageNo = 10;
			actionFrmPtr = 14;
			frame++;
			if(frame>1){
				action = STAND;
				imageNo = 0;
				actionFrmPtr = 0;
				frame = 0;
			}
			break;
		  
		case CANNON_STAND:
			// No transition in this class leads into this state; it shows frame 0 of group 15 on
			// sheet 3.
			imageNo = 3;
			actionFrmPtr = 15;
			frame=0;
			break;
           }
		 // Frame index = start of the action's group + `frame`. For example, `RUN` gives
		 // `framePos[1]`=2, and frame 5 gives 7, whose clipping entries 28 to 31 are (121, 5, 18,
		 // 21).
		 framePtr=(byte)(framePos[actionFrmPtr]+frame);
		       
				       	
			if (isHit) {
				if(canvas.lockScreen==false)
				if(action == STAND||action==SLIDE ||action==RUN) canvas.moveCamByX += -dir;
			    if(hitCounter == 0) 
				     canvas.life -= 10;
				hitCounter++;
			   if(hitCounter>15){
				 isHit = false;
				 hitCounter = 0;
			   }
			}
	    }catch(Exception e){
	    System.out.println("err in hero update>>"+e);
	   }
	     
	}
	
	public void draw(Graphics g) {
	    try{
	    	// Both placing tables hold (x, y) pairs at `framePtr*2` and `framePtr*2+1`; `dir`
	    	// selects the right-facing or left-facing table.
	    	if(isHit==false) {	  
	    	g.drawRegion(image[imageNo],heroClipping[framePtr*4],heroClipping[framePtr*4+1],
	          					 heroClipping[framePtr*4+2], heroClipping[framePtr*4+3],imageRotation,(xPosition+(dir==1?heroPlacingRt[framePtr*2]:heroPlacingLf[framePtr*2])),yPosition+(dir==1?heroPlacingRt[framePtr*2+1]:heroPlacingLf[framePtr*2+1]),0);
		
						 //fire effect
						 if(isGun && action==STAND)
						 g.drawRegion(MyCanvas.effectsImg,79,27,7,6,imageRotation,xPosition+(dir==1?14:5),
	          		  			      yPosition+5,0);
	    	}else {
				 // During a hit the hero is drawn only on even counts, which makes it blink.
				 if(hitCounter%2 == 0) {
				   if(hitCounter<7&&(action==STAND||action==SLIDE ||action==RUN)){
					 // For the first hit ticks on the ground, it draws the first frame of group 7
					 // from the die sheet. This overwrites `framePtr` until the next `update`
					 // recomputes it.
					 framePtr=framePos[7];
					 g.drawRegion(image[3],heroClipping[framePtr*4],heroClipping[framePtr*4+1],
								  heroClipping[framePtr*4+2], heroClipping[framePtr*4+3],imageRotation,(xPosition+(dir==1?heroPlacingRt[framePtr*2]:heroPlacingLf[framePtr*2])),yPosition+(dir==1?heroPlacingRt[framePtr*2+1]:heroPlacingLf[framePtr*2+1]),0);
				   }else {
					 g.drawRegion(image[imageNo],heroClipping[framePtr*4],heroClipping[framePtr*4+1],
								  heroClipping[framePtr*4+2], heroClipping[framePtr*4+3],imageRotation,(xPosition+(dir==1?heroPlacingRt[framePtr*2]:heroPlacingLf[framePtr*2])),yPosition+(dir==1?heroPlacingRt[framePtr*2+1]:heroPlacingLf[framePtr*2+1]),0);
				   }
				 }
			}
	    	
	    }catch(Exception e){
	      System.out.println("err in hero draw>>"+actionFrmPtr+" "+frame+" "+framePtr+" "+e);
	    }
	}

		
	// Source region of each frame: x, y, width, height
	private short heroClipping[]={
			   0,  0, 16, 25,
			  16,  0, 17, 25,
			  33,  4, 19, 22,
			  52,  5, 18, 21,
			  70,  2, 17, 24,
			  87,  1, 18, 25,
			  105,  4, 16, 22,
			  121,  5, 18, 21,
			  139,  2, 17, 24,
			  156,  2, 18, 24,
			  
			  0,  0, 13, 25,
			  13,  3, 16, 22,
			  29,  3, 18, 22,
			  47,  3, 15, 22,
			  62, 10, 20, 15,
			  82, 12, 17, 13,
			  99,  9, 12, 16,
			  111, 13, 18, 12,
			  129,  5, 16, 20,
			  
			   0,  3, 11, 24,
			   11,  0, 13, 27,
			   24,  3, 16, 24,
			   40,  1, 13, 26,
			   208,   6, 14, 20,
			   174,   2, 18, 24,
			   192,   2, 16, 24,
				
              0,  1, 16, 22,	
		      16,  0, 16, 23,
			  32,  5, 18, 18,
			  50,  9, 27, 14,
			  77, 14, 26,  9,

			   0,  0, 20, 25,
			   20,  3, 20, 22,
			   40,  3, 31, 22,
			   71,  3, 18, 22,
			   89,  3, 17, 22,
               35,  0, 13, 31,
               14,  0, 20, 26,
			    0,  0, 14, 26,
			    0,  0, 31, 49,
			    31,  2, 39, 47,
			   70,  2, 31, 47,
			   102, 7, 41, 42,
			   145, 7, 42, 42,
			   189,-3, 37, 52,
			   227,-5, 37, 54,
			      
			   0,  0, 20, 29,
		       20,  1, 21, 28,
			   41,  9, 18, 20,
			   59,  2, 23, 27,
			   82,  0, 17, 29, 
			   99,  0, 15, 29,
			   114, 1, 24, 28,
			   
			    0,  0, 27, 51,
			    27,  3, 28, 48,
			   55,  3, 28, 48,
			   83, 13, 67, 38,
			 150, 13, 66, 38,
			 
			   260, 9, 15, 42,
			   267, 2, 40, 49,
			   
			   0,  0, 21, 24,
			   21,  0, 19, 33,
			   40,  5, 25, 28,
			   65,  4, 33, 29,
			   98,  17, 31, 16,
			   129,  17, 29, 16,
			   158,  17, 24, 16,
			   
			   182,  3, 25, 21,
			   
			   0,  5, 28, 24,
			   28,  0, 15, 29,
			   44,  6, 16, 23,
			   103,  0, 13, 23,
			   };

	// Draw offset (x, y) of each frame when facing right
	private byte heroPlacingRt[]={
			   0, 0, 0, 0,-3, 3,-3, 2,-2, 1,-3, 0,-1, 2,-4, 3,
			  -3, 1,-2, 1, 1, 0, 0, 2,-1, 2, 0, 2,-2, 5,-1, 6,
			   2, 5,-1, 7, 0, 3, 0, 0, 0,-2,-2, 0, 0,-1, 0, 7,
			  -1, 1,-1, 1, 0, 3, 0, 2, 0, 7, 0,11,-1,16,-6, 0,
			  -6, 4,-3, 4,-2, 4,-2, 4,-10, 0,-2, 0,-9, 0,-3, 0,
			  -8, 0,-3, 0,-4, 3,-5, 3,-6,-2,-7,-3,-4,-4,-6,-3,
			  -4, 6, 0, 3, 1,-7, 0,-7,-9,-2,-2,-3,-4,-1,-2,-1,
			  -6, 5,-7, 4,-6, 2,-3,-1,-4, 1,-5,-8,-13,-3,-1,-5,
			  -1, 9,-1,10,-1, 9,-1, 4,-3, 1, 0,-4,-2, 2, 0, 0,
		};
	
	// Draw offset (x, y) of each frame when facing left
	private byte heroPlacingLf[]={
			   0, 0, 0, 0, 0, 3, 1, 2, 1, 1, 1, 0, 1, 2, 2, 3,
			   2, 1, 0, 1, 2, 0, 0, 2,-1, 2, 1, 2,-2, 5, 0, 6,
			   2, 5,-1, 7, 0, 3, 0, 0, 0,-2,-2, 0, 0,-1, 2, 7,
			  -1, 1, 1, 1, 0, 3, 0, 2,-2, 7,-11,11,-9,16, 2, 0,
			   2, 4,-12, 4, 0, 4, 1, 4,-3, 0,-17, 0,-3, 0, 3, 0,
			   3, 0, 2, 0,-3, 3,-1, 3, 3,-2, 3,-3, 0,-4, 1,-3,
			   2, 6,-7, 3,-2,-7, 1,-7, 1,-2, 3,-3, 5,-1, 3,-1,
			 -12, 5,-12, 4,-5, 2,-2,-1,-1, 1, 2,-8, 4,-3,-16,-5,
			 -14, 9,-12,10,-7, 9,-8, 4,-9, 1, 1,-4, 2, 2, 0, 0,
		};

	// First frame of each animation, indexed by actionFrmPtr
	private byte framePos[]={
			  	0,		2,		10,		14,			19,			23,		24,	    26,		31,	    36,		39,		46,		  53,		60,		  68,			71 
	};


}
