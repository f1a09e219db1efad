/*
 * Simulates one bowling throw in a single pass. calculate first runs the throw object until its
 * proc returns false, then maps the throw's start and final screen x into the pin area to set up
 * the ball, then steps the ball and ten pins until nothing moves. Each outer step is split into
 * ten speed levels, and box-overlap collisions are checked after every sub-step. Per-object
 * collision bitmasks stop a pair from reacting twice within one outer step. setBall, setPins (at
 * least ten pins) and setThrowBall must all be called before calculate.
 */
package c2ma.android.bowling365.Ads.wvga1;

public class GameCalculator {
	private GlobalManager _GM = GlobalManager.getInstance();
	
	private GameBallThrow _cBallThrow;
	private GameBall _cBall;
	private GamePin[] _cPins;
	private boolean _bCrash;
	/**
	 * Scratch boxes shared by both collision checks. After a ball-to-pin hit, _x2.._h2 still hold
	 * the pin defense box that was hit, and the direction code reads them.
	 */
	private int _x1, _y1, _w1, _h1;
	private int _x2, _y2, _w2, _h2;
	private int _index;
	
	private void calculatePinAction(){
		boolean bProc = false;
		int nSpdLevel;
		
		// _index counts outer steps, starting at 0.
		_index = -1;
		//실제처리
		while(bProc == false){
			_index++;
			bProc = true;
			
			//공 처리
			if(_cBall.isShow()){
				_cBall.proc();
			}
			
			// An object moves one unit at each level up to its power. For example, a ball with
			// _nPow 3 moves four units per outer step, and a pin with power 0 moves one.
			for(nSpdLevel = 0 ; nSpdLevel < 10 ; nSpdLevel++){
				
				//공 처리
				if(_cBall.isShow() && _cBall._nPow >= nSpdLevel){
					_cBall.moveUnitVector();
				}
				//핀 처리
				for(int i = 0 ; i < 10 ; i++){
					if(_cPins[i].isShow() && _cPins[i]._nPow >= nSpdLevel){
						_cPins[i].moveUnitVector();
					}
				}
				
				//Ball & Pin
				for(int i = 0 ; i < 10 ; i++){
					if(_cBall.isShow() && _cPins[i].isShow()){
						// On this handset type, random use is switched off around each check and
						// the previous setting is restored afterwards.
						if(CONST.bSubqcifHandset){
							boolean tmpRandom = GlobalManager.isRandomOn();
							GlobalManager.setRandomOn(false);
							checkCollisionBallToPin(_cPins[i], i);
							GlobalManager.setRandomOn(tmpRandom);
						}else{
							checkCollisionBallToPin(_cPins[i], i);
						}
					}
				}				
				//Pin & Pin
				for(int i = 0 ; i < 10 ; i++){
					// Each pair is visited once with i < j, and the pair's bit is kept on pins[i]
					// at index j.
					if(!_cPins[i].isShow())continue;
					for(int j = i+1 ; j < 10 ; j++){
						if(!_cPins[j].isShow())continue;
						if(CONST.bSubqcifHandset){
							boolean tmpRandom = GlobalManager.isRandomOn();
							GlobalManager.setRandomOn(false);
							checkCollisionPinToPin(_cPins[i], _cPins[j], j);
							GlobalManager.setRandomOn(tmpRandom);
						}else{
							checkCollisionPinToPin(_cPins[i], _cPins[j], j);
						}
					}
				}
			}
			
			//Move & Set History
			if(_cBall.isShow()){
				// Clearing the masks here lets the same pairs collide again in the next outer
				// step. Within one outer step, each pair reacts at most once across all ten
				// sub-steps.
				_cBall._nCollision = 0;
				_cBall.setHistory();
				bProc = false;
			}
			for(int i = 0 ; i < 10 ; i++){
				if(!_cPins[i].isShow()){
					//PASS
				}
				else{
					_cPins[i].proc();
					// The loop ends only when the ball is hidden and no shown pin is moving.
					if(_cPins[i].isMoving()){
						bProc = false;
					}
					_cPins[i]._nCollision = 0;
					_cPins[i].setHistory();
				}
			}
		}		
	}
	
	/**
	 * Uses strict inequalities, so boxes that only touch do not count. For example, x1=0, w1=10
	 * and x2=10 gives no hit.
	 */
	private boolean checkCollision(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2){
		if(y1 < y2 + h2 && y1 + h1 > y2 && x1 < x2 + w2 && x1 + w1 > x2)
			return true;
		return false;
	}
	
	//Ball과 Pin(-1)과의 충돌
	private int _hw1, _hw2, _hhw1, _hhw2;
	private int _cx1,  _cx2;
	
	/**
	 * Ball hits are recorded as bit pinIndex of the ball's _nCollision, so a pin reacts to the
	 * ball at most once per outer step.
	 */
	private void checkCollisionBallToPin(GamePin pin, int pinIndex){
		int nActionType;
		SprFrameData tmpFrameData = null;
		int i;
		int cntDefense;
		
		//핀이 공에 충돌했는지 처음 체크다...
		if((_cBall._nCollision >> pinIndex &0x01) == 1){
			return;
		}
		tmpFrameData = pin.getFrameData();
		cntDefense = (int) (tmpFrameData._nCntDefense);
		
		//Defense Rect 적용을 위해...
		_bCrash = false;
		// The box is centred on the ball position. W=20, H=20 at (100,200) gives x 90..110 and y
		// 194..210.
		_w1 = _cBall._nW;
		_h1 = _cBall._nH - 4;// 제한하여 어느정도 핀에 붙어서 넘어가도록 한다. 맞는 느낌.
		_x1 = _cBall._nX - (_cBall._nW >> 1);
		_y1 = _cBall._nY - (_cBall._nH >> 1) + 4;// 제한하여 어느정도 핀에 붙어서 넘어가도록 한다. 맞는 느낌.
				
		// Defense boxes are offsets from the pin position. The loop stops at the first hit box.
		for(i = 0 ; i < cntDefense ; i++){
			_x2 = pin._nX + tmpFrameData._aDefenseX[i];
			_y2 = pin._nY + tmpFrameData._aDefenseY[i];
			_w2 = tmpFrameData._aDefenseW[i];
			_h2 = tmpFrameData._aDefenseH[i];
			if(checkCollision(_x1, _y1, _w1, _h1, _x2, _y2, _w2, _h2)){
				_bCrash = true;
				break;
			}
		}
		
		if(_bCrash){
			_cBall.setCrashFrame();
			_cBall._nCollision |= (1 << pinIndex);
		}
		else{
			return;
		}
		
		//공의 PreAction이 이동중에 Crash가 될 수도 있으니 체크하여 이동중일 경우는 
		//공이 핀에 Crash한 Pre Action위치로 체크로 해본다.
		//ex) Action위치에서 핀과 Crash가 안 되었으나, Pre Action위치로 이동 중 핀과 충돌을 했을때...
		_w1 = _cBall._nPreW;
		_h1 = _cBall._nPreH - 4;// 제한하여 어느정도 핀에 붙어서 넘어가도록 한다. 맞는 느낌.
		_x1 = _cBall._nPreX - (_cBall._nPreW >> 1);
		_y1 = _cBall._nPreY - (_cBall._nPreH >> 1) + 4;// 제한하여 어느정도 핀에 붙어서 넘어가도록 한다. 맞는 느낌.
		
		nActionType = 125;//아무 의미 없음.
		
		// Half and quarter widths. For example, _w1=20 gives _hw1=10 and _hhw1=5.
		_hw1 = _w1>>1;
		_hw2 = _w2>>1;
		_hhw1 = _hw1>>1;
		_hhw2 = _hw2>>1;
		//Ball중심위치
		_cx1 = _x1 + _hw1;
		_cx2 = _x2 + _hw2;
		
		//Pin좌측기준
		if(_cx1 < _x2){
			//각도값 처리를 위해
			if(_cx1 + _hw1 < _x2)			nActionType = 3;
			else if(_cx1 + _hhw1 < _x2)	nActionType = 2;
			else	nActionType = 1;
			if(_cBall._nSpn < -3){
				nActionType++;
				nActionType = getDirction(nActionType);
			}
		}
		//Pin우측기준
		else if(_cx1 > _x2 + _w2 - 1){
			//각도값 처리를 위해
			if(_cx1 - _hw1 > _x2 + _w2 - 1)	nActionType = 13;
			else if(_cx1 - _hhw1 > _x2 + _w2 - 1)	nActionType = 14;
			else	nActionType = 15;
			if(_cBall._nSpn > 3){
				nActionType--;
				nActionType = getDirction(nActionType);
			}
		}
		//Pin가운데 기준
		else{
			// Within a quarter width of the box centre gives 0. The ball then gets a projection of
			// 20 - r%40, which is -19..20 for non-negative r.
			if(_cx1 < _cx2 - _hhw2)			nActionType = 1;
			else if(_cx1 > _cx2 + _hhw2 - 1)	nActionType = 15;
			else nActionType = 0;
			if(nActionType == 0){
				_cBall.setProjectionX(20 - (GlobalManager.getRandomValueAbs() % 40));
			}
		}
		
		if(nActionType != 125){
			int nSpdLevel = _cBall._nPow;
			//속도 제한
			if(_cBall._nPow > 7)	nSpdLevel = ((int)_cBall._nPow>>1) + 4;
			pin.changeAction(nActionType, (int)nSpdLevel, 2);
		}
	}
	
	/**
	 * Folds one step out of the 0..15 direction range. For example, -1 becomes 15 and 16 becomes
	 * 0.
	 */
	private byte getDirction(int nDir){
		if(nDir < 0)	return (byte) (nDir + 16);
		else if(nDir > 15)	return (byte) (nDir - 16);
		else 				return (byte) nDir; 
	}
	
	//Pin와 Pin과의 충돌
	private void checkCollisionPinToPin(GamePin pin1, GamePin pin2, int pin2Index){
		//Collision체크가 이미 되었는지 여부
		if((pin1._nCollision >> pin2Index &0x01) == 1){
			return;
		}
		// A pair is skipped entirely if either pin has action type 7.
		if(pin1.getActionType() == 7 || 
			pin2.getActionType() == 7){
			return;
		}
		
		SprFrameData tmpFrameData1 = pin1.getFrameData();
		SprFrameData tmpFrameData2 = pin2.getFrameData();

		int i1;
		int cntDefense1 = (int) (tmpFrameData1._nCntDefense);
		int cntDefense2 = (int) (tmpFrameData2._nCntDefense);
		
		GamePin tmpPin;
		
		_bCrash = false;
		
		for(i1 = 0 ; i1 < cntDefense1 ; i1++){
			_x1 = pin1._nX + tmpFrameData1._aDefenseX[i1];
			_y1 = pin1._nY + tmpFrameData1._aDefenseY[i1];
			_w1 = tmpFrameData1._aDefenseW[i1];
			_h1 = tmpFrameData1._aDefenseH[i1];
			
			//회전값에 따른 Defense Box값 변경
			if(_cBall._nSpn < -2 || _cBall._nSpn > 2){
				_x1 -= 3;
				_y1 -= 3;
				_w1 += 6;
				_h1 += 6;
			}
			else if(_cBall._nSpn == 0 || _cBall._nSpn == 1 || _cBall._nSpn == -1){
				_x1 += 1;
				_y1 += 1;
				_w1 -= 2;
				_h1 -= 2;
			}			
			
			for(int i2 = 0 ; i2 < cntDefense2 ; i2++){
				_x2 = pin2._nX + tmpFrameData2._aDefenseX[i2];
				_y2 = pin2._nY + tmpFrameData2._aDefenseY[i2];
				_w2 = tmpFrameData2._aDefenseW[i2];
				_h2 = tmpFrameData2._aDefenseH[i2];
				if(checkCollision(_x1, _y1, _w1, _h1, _x2, _y2, _w2, _h2)){
					_bCrash = true;
					break;
				}
			}
			if(_bCrash)	break;
		}

		if(_bCrash){
			//한번 충돌 했다면, 다시 체크하지 않도록
			pin1._nCollision |= (1 << pin2Index);
			
			//충돌 타입 정의
			if(pin1._nPow <= pin2._nPow){
				tmpPin = pin1;
				pin1 = pin2;
				pin2 = tmpPin;
			}
			
			switch(pin2.getActionType()){
			case -1:
				// A pin with type -1 is nudged 2 units diagonally away from pin1.
				if(pin2._nX < pin1._nX ){
					if(pin2._nY < pin1._nY)		pin2.move(-2, -2);
					else								pin2.move(-2, 2);
				}
				else{
					if(pin2._nY < pin1._nY)		pin2.move(2, -2);
					else								pin2.move(2, 2);
				}
				break;
			case 0:
				if(pin1._nPow > 5){
					// Both directions are drawn within ±2 of pin1's direction.
					pin2.changeAction(getRandomDir(pin1.getDir(), 2), (int)pin1._nPow, 2);
					pin1.changeAction(getRandomDir(pin1.getDir(), 2), (int)pin1._nPow, 2);
				}
				else{
					pin2.changeAction(getRandomDir(pin1.getDir(), 2), (int)pin1._nPow, 2);
					if(pin2.getCX() < pin1.getCX()){
						pin1.changeAction(pin1.getDir() + 2, (int)pin1._nPow, 3);
						if(pin2.getBottomY() < pin1.getBottomY())pin1.move((byte) 6);
						else												pin1.move((byte) 2);
					}
					else{
						pin1.changeAction(pin1.getDir() - 2, (int)pin1._nPow, 4);
						if(pin2.getBottomY() < pin1.getBottomY())	pin1.move((byte) 10);
						else													pin1.move((byte) 14);
					}
				}
				break;
			case 1:
				if(pin1._nPow > 2){		
					pin2.changeAction(getRandomDir(pin1.getDir(), 2), (int)pin1._nPow, 2);
					switch(pin1.getActionType()){
					case 2:
						pin1.changeAction(getRandomDir(pin1.getDir(), 1), (int)pin1._nPow, 2);
						break;
					case 3:
						pin1.changeAction(pin1.getDir(), (int)pin1._nPow, 4);
						break;
					case 4:
						pin1.changeAction(pin1.getDir(), (int)pin1._nPow, 3);
						break;
					}
				}
				else{
					// Weak hits only shift pin1 by a direction chosen from the relative centre and
					// bottom positions.
					if(pin2.getCX() < pin1.getCX()){
						if(pin2.getBottomY() < pin1.getBottomY())pin1.move((byte) 6);
						else												pin1.move((byte) 2);
					}
					else{
						if(pin2.getBottomY() < pin1.getBottomY())	pin1.move((byte) 10);
						else													pin1.move((byte) 14);
					}
				}
				break;
			//PITCHING
			case 2:
				switch(pin1.getActionType()){
				case 2:
					//최종적으로 돌리도록 한다.
					if(GlobalManager.getRandomValueAbs() % 2 == 1){
						pin2.changeAction(pin2.getDir() + 1, (int)pin2._nPow, 2);
						pin1.changeAction(pin1.getDir() - 1, (int)pin1._nPow, 4);						
					}
					else{
						pin2.changeAction(pin2.getDir() - 1, (int)pin2._nPow, 2);
						pin1.changeAction(pin1.getDir() + 1, (int)pin1._nPow, 3);
					}
					break;
				case 3:
					pin2.changeAction(getRandomDir(pin2.getDir(), 2), (int)pin2._nPow, 2);
					pin1.changeAction(pin1.getDir() - 1, (int)pin1._nPow, 4);
					break;
				case 4:
					pin2.changeAction(getRandomDir(pin2.getDir(), 2), (int)pin2._nPow, 2);
					pin1.changeAction(pin1.getDir() + 1, (int)pin1._nPow, 3);
					break;
				}
				break;
				
			//SLASH_LEFT
			case 3:
				switch(pin1.getActionType()){
				case 2:
					if(GlobalManager.getRandomValueAbs() % 2 == 1){
						pin2.changeAction(pin2.getDir() + 1, (int)pin2._nPow, 3);
						pin1.changeAction(pin1.getDir() - 1, (int)pin1._nPow, 2, 2);				
					}
					else{
						pin2.changeAction(pin2.getDir() - 1, (int)pin2._nPow, 4);
						pin1.changeAction(pin1.getDir() + 1, (int)pin1._nPow, 2, 2);
					}
					break;
				case 3:
				case 4:
					// Two pins both of type 3 or 4 separate: pin2 moves along its direction and
					// pin1 opposite it. For example, direction 3 sends pin1 to 11.
					pin2.move((byte) pin2.getDir());
					pin1.move(getReverseDir((byte) pin2.getDir()));
					break;
				}
				break;
				
			//SLASH_RIGHT
			case 4:
				switch(pin1.getActionType()){
				case 2:
					if(GlobalManager.getRandomValueAbs() % 2 == 1){
						pin2.changeAction(pin2.getDir() + 1, (int)pin2._nPow, 3);
						pin1.changeAction(pin1.getDir() - 1, (int)pin1._nPow, 2, 2);
					}
					else{
						pin2.changeAction(pin2.getDir() - 1, (int)pin2._nPow, 4);
						pin1.changeAction(pin1.getDir() + 1, (int)pin1._nPow, 2, 2);
					}
					break;
				case 3:
				case 4:
					pin2.move((byte) pin2.getDir());
					pin1.move(getReverseDir((byte) pin2.getDir()));
					break;
				}
				break;
			}
		}
	}
	
	/**
	 * Knocks a standing pin over toward a random direction near 0 at power 5. Returns true only
	 * when it did so. Pins already marked for pinIndex, or of type 7, are left alone.
	 */
	private boolean checkCollisionPinToPinAllCrash(GamePin crashAllPin, int pinIndex){
		boolean bCheck = false;
		
		//Collision체크가 이미 되었는지 여부
		if((crashAllPin._nCollision >> pinIndex &0x01) == 1 || 
			crashAllPin.getActionType() == 7){
			return bCheck;
		}
		
		if(crashAllPin.isStand()){
			crashAllPin.changeAction(getRandomDir(0, 2), 5, 3);
			crashAllPin.move((byte) getRandomDir(0, 2));
			bCheck = true;
		}
		return bCheck;
	}
	
	private int getRandomDir(int nSource, int nRange){
		// Gives nSource-nRange..nSource+nRange. With nRange 2, r%5 is 0..4; for example, r=7
		// returns nSource.
		return nSource + nRange - GlobalManager.getRandomValueAbs() % (1 + (nRange << 1));
	}
	
	private byte getReverseDir(byte nSource){
		// Opposite of a 16-step direction, for example 3 gives 11 and 12 gives 4.
		return (byte) ((nSource+8) % 16);
	}
	
	private void initBall(){

		int nStartAX = 0;
		int nStartAY = CONST.GAME_PINACT_START_Y;
		int nEndAX = 0;
		int nEndAY = CONST.GAME_PINACT_START_Y - CONST.GAME_PINACT_TOT_H;
		int nTotalFrame = _cBallThrow.getSpnRunFrame();
		int nAnimationTotalFrame = _cBallThrow.getSpnRunTotalFrame();
		byte nPow = _cBallThrow.getPower();
		int nSpn = _cBallThrow.getSpin();
		int nAction = _cBallThrow.getAction();
		
		// Type 0 scales the ball's offset from canvas centre from half the throw check width to
		// half the pin start width. For example, with half-widths 60 and 30, a ball 60 right of
		// centre gives nStartAX = centre + 30. Negating before dividing makes the rounding
		// symmetric about the centre.
		if(nAction == 0){
			//Throw화면상 Ball의 위치에 따라 실제 Pin액션처리 위치 변경
			int nDX = CONST.GAME_THROW_CHECK_W>>1;
			int nFacX = _GM.getDrawer().getCanvasHW() - _cBallThrow.getX();			
			if(nFacX < 0){
				nStartAX = ((CONST.GAME_PINACT_START_W>>1) * (-1*nFacX) / nDX) * -1; 
			}
			else{
				nStartAX = nFacX * (CONST.GAME_PINACT_START_W>>1) / nDX;
			}
			nStartAX = _GM.getDrawer().getCanvasHW() - nStartAX;
			
			nDX = CONST.GAME_THROW_END_W>>1;
			nFacX = _GM.getDrawer().getCanvasHW() - _cBallThrow.getFinalTX();			
			if(nFacX < 0){
				nEndAX = ((CONST.GAME_PINACT_END_W>>1) * (-1*nFacX) / nDX) * -1; 
			}
			else{
				nEndAX = nFacX * (CONST.GAME_PINACT_END_W>>1) / nDX;
			}
			nEndAX = _GM.getDrawer().getCanvasHW() - nEndAX;
			
		}
		else if(nAction == 1){
			// Types 1 and 2 start at the left edge or at canvas width, and leave nEndAX at 0.
			nStartAX = 0;
		}
		else if(nAction == 2){
			nStartAX = _GM.getDrawer().getCanvasW();
		}
		_cBall.initialize(nStartAX, nStartAY, nEndAX, nEndAY, nTotalFrame, nAnimationTotalFrame, nPow, nSpn, nAction);
	}
		
	//계산을 한다.
	void calculate(){
		// Runs the throw simulation to its end before the ball is set up from its results. A proc
		// that never returns false would never leave this loop.
		while(true){
			if(!_cBallThrow.proc()){
				break;
			}
		}
		initBall();
		calculatePinAction();
	}
	
	void setBall(GameBall cBall){
		 // Stores the reference. calculate reads and moves this object.
		 _cBall = cBall;
	}
	
	void setPins(GamePin[] cPins){
		_cPins = cPins;
	}
	
	void setThrowBall(GameBallThrow cBallThrow){
		 _cBallThrow =cBallThrow;
	}	
}
