/*
 * Runs a whole bowling throw ahead of time. It drains the throw input, maps the release and end
 * points into lane coordinates to start the ball, then steps the ball and ten pins frame by frame
 * until nothing moves. Each frame moves every object in up to ten unit steps set by its power.
 * After each step it tests the ball against each pin and every pin pair for overlapping boxes, and
 * turns each hit into a new direction, power and action through changeAction or move. setBall,
 * setPins and setThrowBall must be called before calculate, and the pin array needs at least ten
 * entries.
 */
package c2ma.android.bowling365.Ads.installer;

public class GameCalculator {
	private int centerX1;						//굴럭의 중점 X
	private int centerX2;						//디펜시브 월드의 중점 X
	private int ballHeight;
	private int defenseHeight;
	private int quarterWidth1;	//굴럭의 (중점 ~ 너비의 1/4)
	private int quarterWidth2;	//디펜시브 월드의 (중점 ~ 너비의 1/4)
	private int halfWidth1;		//굴럭의 (중점 ~ 너비)
	private int halfWidth2;		//디펜시브 월드의 (중점 ~ 너비)
	/**
	 * Frame counter for the pin simulation; it starts at -1 so the first frame is 0.
	 */
	private int _index;

	/**
	 * Scratch rectangle fields shared by both collision checks and overwritten on every call; the
	 * pin-to-pin check stores the first pin's box in the ball* fields.
	 */
	private int ballWidth; //collision calc
	private int defenseWidth; //collision calc
	private int ballLeft; //collision calc
	private int defenseLeft; //collision calc
	private int ballTop; //collision calc
	private int defenseTop; //collision calc
	private boolean _bCrash; //collision calc
	
	private GameBall _cBall;
	private GamePin[] _cPins;
	private GameBallThrow _cBallThrow;
	private GlobalManager _GM = GlobalManager.getInstance();
	
	/**
	 * Order matters: the throw must finish before initBall reads its final position, power, spin
	 * and action, and the ball must be initialized before the pins are simulated.
	 */
	void calculate(){
		while(_cBallThrow.proc());
		initBall();
		
		calculatePinAction();
	}

	void setBall(GameBall gb){
		_cBall = gb;
	}
	
	void setPins(GamePin[] gps){
		_cPins = gps;
	}
	
	void setThrowBall(GameBallThrow gbt){
		_cBallThrow = gbt;
	}
	
	private void initBall(){
		// tox starts equal to tx, which is 0 here, so for actions 1 and 2 only the start X
		// changes.
		int tx = 0, ty = CONST.GAME_PINACT_START_Y;
		int tox = tx, toy = CONST.GAME_PINACT_START_Y-CONST.GAME_PINACT_TOT_H;

		int sprun = _cBallThrow.getSpnRunFrame();
		int sprt = _cBallThrow.getSpnRunTotalFrame();  
		byte po = 	_cBallThrow.getPower();
		int spin = _cBallThrow.getSpin();
		int direction = _cBallThrow.getAction();
		
		// For action 0 the throw X is mapped onto the lane: its offset from the canvas half width
		// is scaled by half the lane width over half the throw area width. With half width 120,
		// throw X 100, half lane 50 and half check area 100, the offset 20 becomes 10 and tx is
		// 110.
		if(direction == 0){
			int thx = CONST.GAME_THROW_CHECK_W>>1;
			int pc = _GM.getDrawer().getCanvasHW()-_cBallThrow.getX();
			int csw = CONST.GAME_PINACT_START_W>>1;
			// The sign is removed before scaling and put back after, so negative offsets scale by
			// the same magnitude as positive ones.
			if(pc < 0) pc = (pc*-1)*csw/thx*-1;
			else pc = pc*csw/thx;
			tx = _GM.getDrawer().getCanvasHW()-pc;//공의 시작 점을 행렬로 
			
			// Same mapping for the end point, using the end widths and the throw's final X.
			thx = CONST.GAME_THROW_END_W>>1;
			pc = _GM.getDrawer().getCanvasHW()-_cBallThrow.getFinalTX();
			csw = CONST.GAME_PINACT_END_W>>1;
			if(pc < 0) pc = (pc*-1)*csw/thx*-1;
			else pc = pc*csw/thx;//공의 종료 점을 행렬로
			tox= _GM.getDrawer().getCanvasHW()-pc;
		}
		else if(direction == 1) tx = 0;
		else if(direction == 2) tx = _GM.getDrawer().getCanvasW();
		
		_cBall.initialize(tx, ty, tox, toy, sprun, sprt, po, spin, direction);
	}
	
	private void calculatePinAction() {
		// Each loop pass is one frame; the loop ends only when the ball is hidden and no shown pin
		// is still moving.
		_index = -1;
		boolean start = false;
		int nStand = 0;
		
		while (start == false){
			_index++;
			nStand = 0;
			
			if(_cBall.isShow()){
				_cBall.proc();
			}
			
			// Power acts as a step count: an object with _nPow p moves on substeps 0..p, so p+1
			// unit moves per frame, at most ten.
			for(int i=0;i<10;i++){//이동 거리당
				if(_cBall.isShow() && _cBall._nPow >= i){
					_cBall.moveUnitVector();
				}
				for(int j=0;j<10;j++){//이동 거리 체크(map 객체의 move 만큼)
					if(_cPins[j].isShow() && _cPins[j]._nPow >= i){
						_cPins[j].moveUnitVector();
					}
				}
				
				for(int j=0;j<10;j++){//충돌 체크(map 객체의 move 만큼)
					if(_cBall.isShow() && _cPins[j].isShow()){
						// On these handsets randomness is switched off around the check and the
						// previous setting restored afterwards, so collision outcomes there draw
						// no random values.
						if(CONST.bSubqcifHandset){
							boolean savedRandomOn = GlobalManager.isRandomOn();
							GlobalManager.setRandomOn(false);	
							checkCollisionBallToPin(_cPins[j],j);
							GlobalManager.setRandomOn(savedRandomOn);	
						}else{
							checkCollisionBallToPin(_cPins[j],j);
						}
					}
				}
				// Every unordered pin pair j<k is tested once per substep; k is passed as the bit
				// index recorded on pin j.
				for(int j=0;j<9;j++){
					if(_cPins[j].isShow()){
						for(int k=j+1;k<10;k++){
							if(_cPins[k].isShow()){
								if(CONST.bSubqcifHandset){
									boolean savedRandomOn = GlobalManager.isRandomOn();
									GlobalManager.setRandomOn(false);	
									checkCollisionPinToPin(_cPins[j], _cPins[k],k);
									GlobalManager.setRandomOn(savedRandomOn);	
								}else{
									checkCollisionPinToPin(_cPins[j], _cPins[k],k);
								}
							}
						}
					}
				}
			}
			// A shown ball counts as active, which keeps the loop running while it is on the lane.
			// Clearing the collision masks here lets a pair hit again next frame but not twice
			// within one frame.
			if(_cBall.isShow()){
				nStand++;
				_cBall._nCollision = 0;
				_cBall.setHistory();
			}
			for(int i=0;i<10;i++){
				if(_cPins[i].isShow()){
					_cPins[i].proc();
					if(_cPins[i].isMoving()) nStand++;
					_cPins[i]._nCollision = 0;
					_cPins[i].setHistory();
				}
			}
			if(nStand==0){
				start = true;
			}
		}//while
	}
	
	//충돌 체크
	private boolean checkCollision(int x1, int y1, int w1, int h1 /* Rect 1 */, int x2, int y2, int w2, int h2 /* Rect 2 */) {
		// Strict overlap test: boxes that only share an edge do not collide, e.g. x1 0 with w1 10
		// against x2 10 gives 0+10 > 10, false.
		if (y1 < y2 + h2 && y1 + h1 > y2 && x1 < x2 + w2 && x1 + w1 > x2){
			return true;
		}else{
			return false;
		}
	}

	private void checkCollisionBallToPin(GamePin tmpPin, int j){

		// Bit j of the ball's mask means pin j was already hit this frame, so it is skipped.
		if(((_cBall._nCollision >> j)&1) != 1){//collision check
				SprFrameData frameData = tmpPin.getFrameData();	
				byte cntDefense = frameData._nCntDefense;
				_bCrash = false;
				ballWidth = _cBall._nW;
				// The ball box is trimmed by 4 pixels at the top only: the top moves down 4 and
				// the height shrinks by 4.
				ballHeight = _cBall._nH - 4;	//offset
				ballLeft = _cBall._nX - (ballWidth >> 1);
				ballTop = _cBall._nY - (_cBall._nH >> 1) + 4;	//offset

				// Stops at the first of the pin's defense boxes that overlaps; defenseLeft and
				// defenseWidth keep that box's values for the side test below.
				for (int i=0; i < cntDefense; i++) {
					defenseLeft = tmpPin._nX + frameData._aDefenseX[i]; 
					defenseTop = tmpPin._nY + frameData._aDefenseY[i]; 
					defenseWidth = frameData._aDefenseW[i];
					defenseHeight = frameData._aDefenseH[i];
	           
					if (checkCollision(ballLeft, ballTop, ballWidth, ballHeight, defenseLeft, defenseTop, defenseWidth, defenseHeight)) {
						_bCrash = true;
						break;
					}
				}
				
				if(_bCrash == false)
					return ;

				//////////////////////////////////////////////////////////////////		
				_cBall.setCrashFrame();
				_cBall._nCollision = _cBall._nCollision | (1<<j);

				// The hit side is judged from the ball's previous position, before this move made
				// it overlap.
				ballWidth = _cBall._nPreW;
				ballHeight = _cBall._nPreH - 4;	//offset
				ballLeft = _cBall._nPreX - (ballWidth >> 1);
				ballTop = _cBall._nPreY - (_cBall._nPreH >> 1) + 4;	//offset			
			
				halfWidth1 = ballWidth >> 1;
				halfWidth2 = defenseWidth >> 1;
				quarterWidth1 = halfWidth1 >> 1;
				quarterWidth2 = halfWidth2 >> 1;
				centerX1 = ballLeft + halfWidth1;
				centerX2 = defenseLeft + halfWidth2;
				
				// Directions are 0..15 on a 16-step circle. A ball centred left of the box gives
				// 1, 2 or 3 depending on how far left, right of it gives 15, 14 or 13, and spin
				// below -3 or above 3 shifts one step further, e.g. 3 becomes 4 and 13 becomes 12.
				int direction = 0;
				if (centerX1 < defenseLeft) {
					if (centerX1 + halfWidth1 < defenseLeft){
						direction = 3;
					}else if (centerX1 + quarterWidth1 < defenseLeft){
						direction = 2;
					}else{
						direction = 1;
					}

					if(_cBall._nSpn < -3){
						direction = (direction+1);
						direction = getDirction(direction);
					}
				} else if (centerX1 > defenseLeft + defenseWidth- 1) {
					if (centerX1 - halfWidth1 > defenseLeft + defenseWidth- 1){
						direction = 13;
					}else if (centerX1 - quarterWidth1 > defenseLeft + defenseWidth- 1){
						direction = 14;
					}else{
						direction = 15;
					}

					if(_cBall._nSpn > 3){
						direction = (direction-1);
						direction = getDirction(direction);
					}
				} else {
					if (centerX1 < centerX2 - quarterWidth2){
						direction = 1;
					}else if (centerX1 > centerX2 + quarterWidth2 - 1){
						direction = 15;
					}else{
						direction = 0;	
						// For a straight hit the ball gets a projection of 20 minus a value in
						// 0..39, i.e. -19 to 20 when the random value is non-negative.
						_cBall.setProjectionX(20 - GlobalManager.getRandomValueAbs() % 40);
					}
				}

				// Power above 7 is halved and raised by 4 before it goes to the pin, e.g. 10
				// becomes 9 and 8 stays 8; power 7 or less passes unchanged.
				if(direction != 125)
					tmpPin.changeAction(direction, _cBall._nPow>7?(_cBall._nPow>>1)+4 : (int)_cBall._nPow, 2);
 		}
	}

	private void checkCollisionPinToPin(GamePin tmpPin1, GamePin tmpPin2, int j){
		SprFrameData frameData1, frameData2;
		int cntDefense1, cntDefense2;

		// Skips pairs already handled this frame and any pin whose action type is 7.
		if(((tmpPin1._nCollision >> j)&1) == 1 || tmpPin1.getActionType() == 7 || tmpPin2.getActionType() == 7){
			return;
		}

		frameData1 = tmpPin1.getFrameData();
		frameData2 = tmpPin2.getFrameData();
		cntDefense1 = frameData1._nCntDefense;
		cntDefense2 = frameData2._nCntDefense;
		_bCrash = false;

		for (int i=0; i < cntDefense1; i++) {
			ballLeft = tmpPin1._nX + frameData1._aDefenseX[i];
			ballTop = tmpPin1._nY + frameData1._aDefenseY[i];
			ballWidth = frameData1._aDefenseW[i];
			ballHeight = frameData1._aDefenseH[i];
			// Pin boxes depend on the ball's spin: for spin -1, 0 or 1 the box shrinks one pixel
			// each side, for -2 or 2 it stays, and for larger spin it grows three pixels each
			// side, so pins touch from farther apart.
			if(_cBall._nSpn >= -2 && _cBall._nSpn <= 2){
				if(_cBall._nSpn == 0 || _cBall._nSpn == 1 || _cBall._nSpn == -1){
					ballWidth-=2;
					ballHeight-=2;
					ballLeft++;
					ballTop++;
				}
			}else{
				ballWidth+=6;
				ballHeight+=6;
				ballLeft-=3;
				ballTop-=3;
			}

			for (int m=0; m < cntDefense2; m++) {
				defenseLeft = tmpPin2._nX + frameData2._aDefenseX[m];
				defenseTop = tmpPin2._nY + frameData2._aDefenseY[m];
				defenseWidth = frameData2._aDefenseW[m];
				defenseHeight = frameData2._aDefenseH[m];

				if (checkCollision(ballLeft, ballTop, ballWidth, ballHeight, defenseLeft, defenseTop, defenseWidth, defenseHeight)) {
					_bCrash = true; 
					break;
				}
			}

			if(_bCrash)
				break;
		}

		if(_bCrash == false)
			return;
		

		// The bit is set on the pin that was first before the swap below.
		tmpPin1._nCollision |= (1<<j);
		GamePin tmpObject;
		// After the swap tmpPin1 is the stronger pin; on equal power the two change places, so the
		// original second pin counts as stronger.
		if (tmpPin1._nPow > tmpPin2._nPow) {
		} else {
			tmpObject = tmpPin1;
			tmpPin1 = tmpPin2;
			tmpPin2 = tmpObject;
		}

		// The response depends on the weaker pin's action type, and in cases 1 to 4 also on the
		// stronger pin's.
		switch(tmpPin2.getActionType()){
		// Type -1: the weaker pin is only nudged 2 pixels on each axis away from the stronger pin.
		case -1:
		{
			if(tmpPin2._nX < tmpPin1._nX){
				if(tmpPin2._nY < tmpPin1._nY){
					tmpPin2.move(-2, -2);
				}else{
					tmpPin2.move(-2, 2);
				}
			}else{
				if(tmpPin2._nY < tmpPin1._nY){
					tmpPin2.move(2, -2);
				}else{
					tmpPin2.move(2, 2);
				}
			}
		}
		break;
		case 0:
		{
			// Above power 5 both pins scatter around the stronger pin's direction. Otherwise the
			// struck pin scatters, and the stronger pin turns two steps, +2 if the struck pin is
			// to its left and -2 if not, then makes one move whose code depends on their bottom Y.
			if (tmpPin1._nPow > 5) {
				tmpPin2.changeAction(getRandomDir(tmpPin1.getDir(), 2), tmpPin1._nPow, 2);
				tmpPin1.changeAction(getRandomDir(tmpPin1.getDir(), 2), tmpPin1._nPow, 2);
			}else{
				tmpPin2.changeAction(getRandomDir(tmpPin1.getDir(), 2), tmpPin1._nPow, 2);
				if (tmpPin2.getCX() < tmpPin1.getCX()) {
					tmpPin1.changeAction(tmpPin1.getDir() + 2, tmpPin1._nPow, 3);
					if(tmpPin2.getBottomY() < tmpPin1.getBottomY()){
						tmpPin1.move((byte)6);
					}else{
						tmpPin1.move((byte)2);
					}
				}else{
					tmpPin1.changeAction(tmpPin1.getDir() - 2, tmpPin1._nPow, 4);
					if(tmpPin2.getBottomY() < tmpPin1.getBottomY()){
						tmpPin1.move((byte)10);
					}else{
						tmpPin1.move((byte)14);
					}
				}
			}
		} 
		break;
		case 1:
		{
			// Above power 2 the struck pin scatters and the stronger pin keeps or barely changes
			// its direction, with action types 3 and 4 swapped; otherwise only the stronger pin
			// moves, as in case 0.
			if(tmpPin1._nPow > 2){
				tmpPin2.changeAction(getRandomDir(tmpPin1.getDir(), 2), tmpPin1._nPow, 2);
				switch(tmpPin1.getActionType()){
				case 2:
				{
					tmpPin1.changeAction(getRandomDir(tmpPin1.getDir(), 1), tmpPin1._nPow, 2);
				} 
				break;
				case 3:
				{
					tmpPin1.changeAction(tmpPin1.getDir(), tmpPin1._nPow, 4);
				} 
				break;
				case 4:
				{
					tmpPin1.changeAction(tmpPin1.getDir(), tmpPin1._nPow, 3);
				} 
				break;
				}
			}else if (tmpPin2.getCX() < tmpPin1.getCX()) {
				if(tmpPin2.getBottomY() < tmpPin1.getBottomY()){
					tmpPin1.move((byte)6);
				}else{
					tmpPin1.move((byte)2);
				}
			}else{
				if(tmpPin2.getBottomY() < tmpPin1.getBottomY()){
					tmpPin1.move((byte)10);
				}else{
					tmpPin1.move((byte)14);
				}
			}
		}
		break;
		case 2:
		{
			switch (tmpPin1.getActionType()) {
			case 2:
			{
				// A coin toss decides which way the two pins split, one direction step each.
				if (GlobalManager.getRandomValueAbs()%2 == 1) {
					tmpPin2.changeAction(tmpPin2.getDir()+1, tmpPin2._nPow, 2);
					tmpPin1.changeAction(tmpPin1.getDir()-1, tmpPin1._nPow, 4);
				} else {
					tmpPin2.changeAction(tmpPin2.getDir()-1, tmpPin2._nPow, 2);
					tmpPin1.changeAction(tmpPin1.getDir()+1, tmpPin1._nPow, 3);
				}
			}
			break;
			case 3:
			{
				tmpPin2.changeAction(getRandomDir(tmpPin2.getDir(), 2), tmpPin2._nPow, 2);
				tmpPin1.changeAction(tmpPin1.getDir()-1, tmpPin1._nPow, 4);
			}
			break;
			case 4:
			{
				tmpPin2.changeAction(getRandomDir(tmpPin2.getDir(), 2), tmpPin2._nPow, 2);
				tmpPin1.changeAction(tmpPin1.getDir()+1, tmpPin1._nPow, 3);
			} 
			break;
			}
		}
		break;
		case 3:
		{
			switch (tmpPin1.getActionType()) {
			case 2:
			{
				if (GlobalManager.getRandomValueAbs()%2 == 1) {
					tmpPin2.changeAction(tmpPin2.getDir()+1, tmpPin2._nPow, 3);
					tmpPin1.changeAction(tmpPin1.getDir()-1, tmpPin1._nPow, 2, 2);
				} else {
					tmpPin2.changeAction(tmpPin2.getDir()-1, tmpPin2._nPow, 4);
					tmpPin1.changeAction(tmpPin1.getDir()+1, tmpPin1._nPow, 2, 2);
				}
			} 
			break;
			case 3:
			{
				// The weaker pin moves along its own direction and the stronger one moves the
				// opposite way.
				tmpPin2.move((byte)tmpPin2.getDir());
				tmpPin1.move(getReverseDir((byte)tmpPin2.getDir()));
			}
			break;
			case 4:
			{
				tmpPin2.move((byte)tmpPin2.getDir());
				tmpPin1.move(getReverseDir((byte)tmpPin2.getDir()));
			} 
			break;
			}
		}
		break;
		case 4:
		{
			switch (tmpPin1.getActionType()) {
			case 2:
			{
				if (GlobalManager.getRandomValueAbs() % 2 == 1) {
					tmpPin2.changeAction(tmpPin2.getDir()+1, tmpPin2._nPow, 3);
					tmpPin1.changeAction(tmpPin1.getDir()-1, tmpPin1._nPow, 2, 2);
				} else {
					tmpPin2.changeAction(tmpPin2.getDir()-1, tmpPin2._nPow, 4);
					tmpPin1.changeAction(tmpPin1.getDir()+1, tmpPin1._nPow, 2, 2);
				}
			} 
			break;
			case 3:
			{
				tmpPin2.move((byte)tmpPin2.getDir());
				tmpPin1.move(getReverseDir((byte)tmpPin2.getDir()));
			}
			break;
			case 4:
			{
				tmpPin2.move((byte)tmpPin2.getDir());
				tmpPin1.move(getReverseDir((byte)tmpPin2.getDir()));
			} 
			break;
			}
		}
		break;
		}
	}
	/**
	 * Knocks a standing pin that has not hit pin j this frame and is not type 7, giving it power
	 * 5, action 3, a random direction near 0 and one move; returns whether it did.
	 */
	private boolean checkCollisionPinToPinAllCrash(GamePin tmpPin, int j){
		if(((tmpPin._nCollision >> j)&1) != 1 && tmpPin.getActionType() != 7){
			if(tmpPin.isStand()){
				tmpPin.changeAction(getRandomDir(0, 2), 5, 3);
				tmpPin.move((byte)getRandomDir(0, 2));
				return true;
			}
		}
		return false;
	}

	/**
	 * Wraps one step past either end back into 0..15, e.g. 16 becomes 0 and -1 becomes 15.
	 */
	private byte getDirction(int dir){
		if(dir < 0){
			dir = 16 + dir;
		}else if(dir > 15){
			dir -= 16;
		}
		return (byte)dir;
	}

	/**
	 * Picks a direction within nVal of dir: for a non-negative random value r it returns
	 * dir+nVal-r%(2nVal+1), e.g. dir 4 and nVal 2 gives 2..6.
	 */
	private int getRandomDir(int dir, int nVal){
		return dir + nVal - GlobalManager.getRandomValueAbs()%((nVal<<1)+1);
	}
	
	/**
	 * Opposite direction on the 16-step circle, e.g. 3 becomes 11 and 12 becomes 4.
	 */
	private byte getReverseDir(byte dir){
		return (byte)((dir+8) % 16);
	} 
}
