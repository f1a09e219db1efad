/*
 * Simulates one bowling throw and records the motion of the ball and ten pins, frame by frame. The
 * throw is advanced to its end first, then the ball is placed from it, then a frame loop moves the
 * ball and pins, resolves ball-to-pin and pin-to-pin hits and calls setHistory on each shown
 * object. Each collision test writes its boxes into shared scratch fields and reads them back in
 * the same call. The ball, pins and throw setters must run before calculate.
 */
package c2ma.android.bowling365.Ads.wxga1;

public class GameCalculator {

	/**
	 * Shared game singleton, used here only for the drawer's canvas sizes.
	 */
	private GlobalManager _GM = GlobalManager.getInstance();
	private GameBall _cBall;
	/**
	 * Accessed at indexes 0 to 9 throughout, so the array must hold at least ten pins, and each
	 * index doubles as that pin's bit in the _nCollision masks.
	 */
	private GamePin[] _cPins;
	private GameBallThrow _cBallThrow;

	/**
	 * Scratch values overwritten by every collision test; they carry no meaning between calls,
	 * except that the ball test reads the _x2 and _w2 left by its own matching pin box.
	 */
	private int _index, _x1, _y1, _w1, _h1, _x2, _y2, _w2, _h2, _hw1, _hw2, _hhw1, _hhw2, _cx1, _cx2;
	private boolean _bCrash;
	
	/**
	 * 핀의 액션을 계산합니다.
	 */
	private void calculatePinAction() {
		int movingCount;
		// Starts at -1 so the first frame of the loop gets index 0.
		_index = -1;
		boolean isRecordEnd = false;

		// Runs until a frame ends with the ball hidden and no shown pin reporting isMoving.
		while (!isRecordEnd) {
			movingCount = 0;
			_index++;
			// 공 이동 액션 처리
			if(_cBall.isShow()) _cBall.proc();

			/////////////////////////////////////////////
			// 파워 단계별 이동처리 : 핀은 0~9순서 고정
			/////////////////////////////////////////////
			for (int i = 0; i < 10; i++)	
			{
				// 공과 핀의 이동
				if(_cBall.isShow() && _cBall._nPow>=i)_cBall.moveUnitVector();
				// A sub-step moves an object one unit only while its _nPow is at least the
				// sub-step index, so power p gives p+1 unit moves per frame, at most ten; for
				// example, power 3 moves on sub-steps 0 to 3.
				for (int j = 0; j < 10; j++)
				{
					if(_cPins[j].isShow() && _cPins[j]._nPow>=i)_cPins[j].moveUnitVector();
				}

				// 공과 핀의 충돌 체크
				for (int j = 0; j < 10; j++)
				{			
					// Hits are tested after every sub-step, so overlaps at in-between positions
					// are also caught.
					if (_cBall.isShow() && _cPins[j].isShow())
					{
						if (CONST.bSubqcifHandset) {
							// 랜덤없이 충돌 처리
							boolean bRandomOld=GlobalManager.isRandomOn();
							// On this handset setting, collisions are resolved with random turned
							// off, and the previous setting is restored right after so the global
							// flag is left unchanged.
							GlobalManager.setRandomOn(false);
							checkCollisionBallToPin(_cPins[j], j);
							GlobalManager.setRandomOn(bRandomOld);
						}else{
							checkCollisionBallToPin(_cPins[j], j);
						}
					}
				}
				
				// 핀과 핀의 충돌 체크
				for (int j = 0; j < 10; j++)
				{
					if(_cPins[j].isShow())
					{
						// Starting k at j+1 tests each pair once per sub-step, with the
						// lower-indexed pin as pin1 and k as the bit in its mask.
						for (int k = j+1; k < 10; k++)
						{
							if(_cPins[k].isShow())
							{
								if (CONST.bSubqcifHandset) {
									// 랜덤없이 충돌 처리
									boolean bRandomOld=GlobalManager.isRandomOn();
									GlobalManager.setRandomOn(false);
									checkCollisionPinToPin(_cPins[j], _cPins[k], k);
									GlobalManager.setRandomOn(bRandomOld);
								}else{
									checkCollisionPinToPin(_cPins[j], _cPins[k], k);
								}
							}
						}
					}
				}
			}

			if(_cBall.isShow()) {
				// A shown ball always counts as moving, so the loop cannot end while the ball is
				// visible.
				movingCount++;
				// Clearing the masks here limits each ball-pin or pin-pin hit to once per frame
				// across its ten sub-steps.
				_cBall._nCollision = 0;
				_cBall.setHistory();
			}

			// 핀 프로세스
			for (int i = 0; i < 10; i++)
			{
				if (_cPins[i].isShow())
				{
					_cPins[i].proc();
					if (_cPins[i].isMoving()) movingCount++;
					_cPins[i]._nCollision = 0;
					_cPins[i].setHistory();
				}
			}

			if (movingCount == 0) isRecordEnd = true;
		}
	}

	/**
	 * 공과 핀의 충돌여부 확인
	 * 사각형 충돌 테스트
	 */
	private boolean checkCollision(int x1,int y1,int w1,int h1,int x2,int y2,int w2,int h2)
	{
		// Axis-aligned box overlap with strict comparisons, so boxes that only touch do not
		// collide; x1=0, w1=10 against x2=10 gives 10 > 10, false.
		return (y1 < y2+h2 && y1+h1 > y2 && x1 < x2+w2 && x1+w1 > x2);
	}

	/**
	 * 공과 핀의 충돌 처리
	 * 핀의 액션 상태 변경
	 */
	private void checkCollisionBallToPin(GamePin pin, int pinIndex)
	{
		// 이미 충돌한적이 있으면 패스
		if(((_cBall._nCollision>>pinIndex)&0x0001) == 1) return;

		SprFrameData frame = pin.getFrameData();
		byte defenseCnt = frame._nCntDefense;
		_bCrash = false;

		/////////////////////////
		// 공의 방어력영역 구하기
		/////////////////////////
		_w1 = _cBall._nW;
		// The ball box is centred on _nX and _nY with its top 4 rows trimmed: the top moves down
		// by 4 and the height shrinks by 4.
		_h1 = _cBall._nH-4;
		_x1 = _cBall._nX - (_cBall._nW>>1);
		_y1 = _cBall._nY - (_cBall._nH>>1)+4;

		/////////////////////////
		// 핀의 방어력영역 구하기
		/////////////////////////
		for ( int def = 0; def < defenseCnt; def++)
		{
			// Pin defence boxes are offsets from the pin position taken from its current sprite
			// frame; the first overlapping box wins.
			_x2 = pin._nX + frame._aDefenseX[def];
			_y2 = pin._nY + frame._aDefenseY[def];
			_w2 = frame._aDefenseW[def];
			_h2 = frame._aDefenseH[def];

			// 박스 충돌 체크
			if (checkCollision(_x1,_y1,_w1,_h1,_x2,_y2,_w2,_h2))
			{
				_bCrash = true;
				break;
			}
		}

		if (_bCrash)
		{
			////////////////////////
			// 공 충돌 프레임으로 변경
			////////////////////////
			_cBall.setCrashFrame();
			// Marks this pin as hit by the ball for the rest of the frame.
			_cBall._nCollision |= (1<<pinIndex);	// 공의 충돌 처리

			/////////////////////////////////////
			// 충돌시 해당 핀의 움직임 형태 재정의
			/////////////////////////////////////
			_w1 = _cBall._nPreW;
			// The action is chosen from the ball box at its previous position, against the pin box
			// that matched above.
			_h1 = _cBall._nPreH - 4;
			_x1 = _cBall._nPreX - (_cBall._nPreW>>1);
			_y1 = _cBall._nPreY - (_cBall._nPreH>>1) + 4;

			// Half and quarter widths of both boxes set the thresholds for how far off-centre the
			// hit was.
			_hw1 = (_w1>>1);
			_hw2 = (_w2>>1);
			_hhw1 = (_hw1>>1);
			_hhw2 = (_hw2>>1);

			_cx1 = _x1 + _hw1;
		 _cx2 = _x2 + _hw2;

			// 공의 중심점이 핀보다 좌측일때
			int action;

		 // With ball width 20 (hw1 10, hhw1 5) and pin left edge 100: centre 88 gives 98 < 100,
		 // action 3; centre 92 gives 97 < 100, action 2; centre 97 gives action 1.
		 if ( _cx1 < _x2)
		 {
			 if ( _cx1 + _hw1 < _x2 )
			 {
				 action = 3;
			 }else if ( _cx1 + _hhw1 < _x2 )
			 {
				 action = 2; // 핀이 핀의 반만큼 차이
			 }else
			 {
				 action = 1; // 절반이상 겹침
			 }
			 // 회전 진행방향에 따라 방향 조절
			 if ( _cBall._nSpn < -3 )
			 {
				 // Strong spin shifts the direction by one, for example 3 to 4, wrapped into 0 to
				 // 15.
				 action = getDirction((action + 1));
			 }

		 // 공의 중심점이 핀보다 우측일때
		 }else if ( _cx1 > _x2 + _w2 - 1 )
		 {
			 // Mirror of the left case, measured against the pin box's right edge x2+w2-1, giving
			 // 13, 14 or 15.
			 if (  _cx1 - _hw1 > _x2 + _w2 - 1 )
			 {
				 action = 13; // 3
			 }else if ( _cx1 - _hhw1 > _x2 + _w2 - 1 )
			 {
				 action = 14; //2
			 }else
			 {
				 action = 15; //1
			 }
			 // 회전 진행방향에 따라 방향 조절
			 if ( _cBall._nSpn > 3 )
			 {
				 // Strong spin the other way shifts by minus one, for example 13 to 12.
				 action = getDirction((action - 1));
			 }

		 // 공의 중심점이 핀의 중심점보다 좌측일때
		 }else if ( _cx1 < _cx2 - _hhw2)
		 {
			 // Ball centre inside the pin box but more than a quarter pin width off the pin centre
			 // picks 1 or 15; otherwise the fall is straight (0).
			 action = 1;

		 // 공의 중심점이 핀의 중심점보다 우측일때
		 }else if (_cx1 > _cx2 + _hhw2 - 1)
		 {
			 action = 15;
		 }else
		 {
			 // 수직으로 넘어짐
			 action = 0;
			 // Shifts the ball's projection by 20 minus the random value mod 40.
			 _cBall.setProjectionX(20 - GlobalManager.getRandomValueAbs()%40);
		 }

		 if ( action != 125)
		 {
			 // Powers above 7 are damped to half plus 4: power 9 gives 8, power 10 gives 9, and
			 // power 7 or below passes unchanged.
			 pin.changeAction(action, (_cBall._nPow>7)?(_cBall._nPow>>1)+4:_cBall._nPow, 2 );
		 }
		}
	}

	/**
	* 핀과 핀의 충돌 처리
	* 핀의 액션 상태 변경
	*/
	private void checkCollisionPinToPin(GamePin pin1, GamePin pin2, int pinIndex)
	{
		// 이미 충돌한적이 있으면 패스
		if(((pin1._nCollision>>pinIndex)&0x0001) == 1) return;

		// Pins with action type 7 take no part in pin-to-pin hits.
		if(pin1.getActionType() == 7 || pin2.getActionType() == 7) return;

		// 방어력영역 가져오기
		SprFrameData frame1 = pin1.getFrameData();
		SprFrameData frame2 = pin2.getFrameData();

		// 각 방어력영역 개수
		byte defenseCnt1 = frame1._nCntDefense;
		byte defenseCnt2 = frame2._nCntDefense;

		_bCrash = false;
		for (int def1 = 0; def1 < defenseCnt1; def1++)
		{
			_x1 = pin1._nX + frame1._aDefenseX[def1];
			_y1 = pin1._nY + frame1._aDefenseY[def1];
			_w1 = frame1._aDefenseW[def1];
			_h1 = frame1._aDefenseH[def1];
			
			// 스핀에 따라 충돌 영역을 조절한다.
			if( _cBall._nSpn < -2 || _cBall._nSpn > 2){
				// When the ball spin magnitude exceeds 2, pin1's boxes grow by 3 pixels on every
				// side; with magnitude 0 or 1 they shrink by 1 pixel per side, and a spin of
				// exactly ±2 leaves them unchanged.
				_x1 -= 3;
				_y1 -= 3;
				_w1 += 6;
				_h1 += 6;
			}else if(_cBall._nSpn == 0 || _cBall._nSpn == 1 || _cBall._nSpn == -1){
				_x1 ++;
				_y1 ++;
				_w1 -= 2;
				_h1 -= 2;
			}

			for (int def2 = 0; def2 < defenseCnt2; def2++)
			{
				_x2 = pin2._nX + frame2._aDefenseX[def2];
				_y2 = pin2._nY + frame2._aDefenseY[def2];
				_w2 = frame2._aDefenseW[def2];
				_h2 = frame2._aDefenseH[def2];

				// 박스 충돌 체크
				if (checkCollision(_x1,_y1,_w1,_h1,_x2,_y2,_w2,_h2))
				{
					_bCrash = true;
					break;
				}
			}

			// Leaves the outer loop too once any pair of boxes overlaps.
			if (_bCrash) break;
		}

		if (_bCrash)
		{
			///////////////////////////////////
			// 충돌시 해당 핀의 움직임 형태 재정의
			///////////////////////////////////
			pin1._nCollision |= (1<<pinIndex);	// 핀의 충돌 처리

			// The hit bit is set on the original pin1 before this swap; afterwards pin1 has power
			// greater than or equal to pin2, with ties also swapped.
			if (pin1._nPow <= pin2._nPow )
			{
				GamePin temppin = pin2;
				pin2 = pin1;
				pin1 = temppin;
			}

			// The reaction is chosen by the weaker pin's action type, then, in most branches, by
			// the stronger pin's type.
			int actionType = pin2.getActionType();

			// 핀의 액션타입에 따라 행동설정
			switch(actionType)
			{
				//===========================
				// 동작 없는 핀 : 상대 핀 위치에 따라 이동
				//===========================
				case -1 :
					// A pin with action type -1 is moved by 2 on each axis, with signs matching
					// the side it lies on relative to pin1.
					if (pin2._nX < pin1._nX)
					{
						if (pin2._nY < pin1._nY)
						{
							pin2.move(-2,-2);
						}else
						{
							pin2.move(-2,2);
						}
					}else
					{
						if (pin2._nY < pin1._nY)
						{
							pin2.move(2,-2);
						}else
						{
							pin2.move(2,2);
						}
					}
					break;

				//===========================
				// 무작위 방향으로 쓰러짐
				//===========================
				case 0 :
					// Above power 5 both pins fall within ±2 of pin1's direction; otherwise pin1
					// turns by 2 away from pin2's side and is moved in direction 2, 6, 10 or 14
					// depending on which side and which bottom is higher.
					if (pin1._nPow > 5)
					{
						pin2.changeAction(getRandomDir(pin1.getDir(), 2), pin1._nPow, 2 );
						pin1.changeAction(getRandomDir(pin1.getDir(), 2), pin1._nPow, 2 );
					}else
					{
						pin2.changeAction(getRandomDir(pin1.getDir(), 2), pin1._nPow, 2 );
						if (pin2.getCX() < pin1.getCX())
						{
							pin1.changeAction(pin1.getDir() + 2, pin1._nPow, 3 );
							if (pin2.getBottomY() < pin1.getBottomY() )
							{
								pin1.move( (byte)6 );
							}else
							{
								pin1.move( (byte)2 );
							}
						}else
						{
							pin1.changeAction(pin1.getDir() - 2, pin1._nPow, 4 );
							if (pin2.getBottomY() < pin1.getBottomY() )
							{
								pin1.move( (byte)10 );
							}else
							{
								pin1.move( (byte)14 );
							}
						}
					}
					break;

				case 1 :
					// Only above power 2 does pin2 fall; pin1 then gets a direction within ±1 if
					// its type is 2, or has its type argument switched between 3 and 4, while
					// weaker hits only nudge pin1.
					if (pin1._nPow > 2) 
					{
						pin2.changeAction(getRandomDir(pin1.getDir(), 2), pin1._nPow, 2 );
						switch (pin1.getActionType())
						{
							case 2 :
								pin1.changeAction(getRandomDir(pin1.getDir(),1), pin1._nPow, 2 );
								break;
							case 3 :
								pin1.changeAction(pin1.getDir(), pin1._nPow, 4 );
								break;
							case 4 :
								pin1.changeAction(pin1.getDir(), pin1._nPow, 3 );
								break;
							default : break;
						}
					}else
					{
						if (pin2.getCX() < pin1.getCX())
						{
							if (pin2.getBottomY() < pin1.getBottomY() )
							{
								pin1.move( (byte)6 );
							}else
							{
								pin1.move( (byte)2 );
							}
						}else
						{
							if (pin2.getBottomY() < pin1.getBottomY() )
							{
								pin1.move( (byte)10 );
							}else
							{
								pin1.move( (byte)14 );
							}
						}
					}
					break;

				case 2 :
					switch (pin1.getActionType())
					{
						case 2 :
							// A coin flip picks which way the two falling pins turn, always in
							// opposite senses.
							if( (GlobalManager.getRandomValueAbs()%2) == 1 )
							{
								pin2.changeAction(pin2.getDir() + 1, pin2._nPow, 2 );
								pin1.changeAction(pin1.getDir() - 1, pin1._nPow, 4 );
							}else
							{
								pin2.changeAction(pin2.getDir() - 1, pin2._nPow, 2 );
								pin1.changeAction(pin1.getDir() + 1, pin1._nPow, 3 );
							}
							break;
						case 3 :
							pin2.changeAction( getRandomDir(pin2.getDir(),2) , pin2._nPow, 2 );
							pin1.changeAction(pin1.getDir() - 1, pin1._nPow, 4 );
							break;
						case 4 :
							pin2.changeAction( getRandomDir(pin2.getDir(),2) , pin2._nPow, 2 );
							pin1.changeAction(pin1.getDir() + 1, pin1._nPow, 3 );
							break;
						default : break;
					}
					break;

				//===========================
				// 상대 핀의 액션에 따라 방향 또는 위치변경
				//===========================
				case 3 :
					switch (pin1.getActionType())
					{
						case 2 :
							if ( GlobalManager.getRandomValueAbs()%2 == 1 )
							{
								pin2.changeAction(pin2.getDir() + 1, pin2._nPow, 3 );
								// In this branch pin1 is changed with a four-argument
								// changeAction.
								pin1.changeAction(pin1.getDir() - 1, pin1._nPow, 2, 2 );
							}else
							{
								pin2.changeAction(pin2.getDir() - 1, pin2._nPow, 4 );
								pin1.changeAction(pin1.getDir() + 1, pin1._nPow, 2, 2 );
							}
							break;
						case 3 :
						case 4 :
							// Pin2 moves along its own direction and pin1 the opposite way; a
							// direction of 3 sends pin1 along 11.
							pin2.move( (byte)pin2.getDir() );
							pin1.move( getReverseDir((byte)pin2.getDir()) );
							break;
						default : break;
					}
					break;

				//===========================
				// 상대 핀의 액션에 따라 방향 또는 위치변경
				//===========================
				case 4 :
					switch (pin1.getActionType())
					{
						case 2 :
							if ( GlobalManager.getRandomValueAbs()%2 == 1 )
							{
								pin2.changeAction(pin2.getDir() + 1, pin2._nPow, 3);
								pin1.changeAction(pin1.getDir() - 1, pin1._nPow, 2, 2);
							}else
							{
								pin2.changeAction(pin2.getDir() - 1, pin2._nPow, 4);
								pin1.changeAction(pin1.getDir() + 1, pin1._nPow, 2, 2);
							}
							break;
						case 3 :
						case 4 :
							pin2.move( (byte)pin2.getDir() );
							pin1.move( getReverseDir((byte)pin2.getDir()) );
							break;
						default : break;
					}
					break;
				default : break;
			}
		}
	}

	/**
	* 서 있는 핀을 무작위 방향으로 쓰러뜨림
	*/
	private boolean checkCollisionPinToPinAllCrash(GamePin pin, int pinIndex)
	{
		// 이미 충돌한적이 있으면 패스
		if(((pin._nCollision>>pinIndex)&0x0001) == 1) return false;

		// Returns true only when a standing pin is knocked over; pins already marked for this
		// index or of type 7 return false.
		if( pin.getActionType() == 7) return false;

		// 서 있는 핀일때
		if( pin.isStand())
		{
			// Direction and move each draw their own random value in -2 to 2.
			pin.changeAction(getRandomDir(0, 2), 5, 3 );
			pin.move( (byte)getRandomDir(0, 2) );
			return true;
		}
		return false;
	}

	/**
	* 해당 방향을 16방향으로 통일
	*/
	private byte getDirction(int dir)
	{
		// Wraps by one turn of 16 only, so inputs from -16 to 31 land in 0 to 15; -1 becomes 15
		// and 16 becomes 0.
		if (dir < 0)
		{
			dir = dir+16;
		}else if(dir > 15)
		{
			dir = dir-16;
		}	
		return (byte)dir;
	}

	/**
	* 핀이 쓰러질 때 무작위로 쓰러진다.
	*/
	private int getRandomDir(int presentdir, int num)
	{
		// With a non-negative random value, num 2 takes it mod 5 and returns presentdir-2 to
		// presentdir+2; the result is not wrapped into 0 to 15.
		return ( presentdir + num - (GlobalManager.getRandomValueAbs() % ((num<<1)+1)) );
	}

	/**
	* 16방향 중 반대 방향을 구한다.
	*/
	private byte getReverseDir(byte dir)
	{
		// Adds half a turn of 16: 3 gives 11, 12 gives 4.
		return (byte)((dir+8)%16);
	}

	/**
	* 공 초기화
	*/
	private void initBall()
	{
		/////////////////////////
		// 공의 초기 위치값 설정
		/////////////////////////
		int target_x, target_y, move_x, move_y, nSpnFrame, nSpin, action = _cBallThrow.getAction(); 
		// Actions other than 0 keep move_x at 0, and actions outside 0 to 2 also keep target_x at
		// 0.
		target_x = target_y = move_x = 0;
		target_y = CONST.GAME_PINACT_START_Y;		// Y축 조준목표 설정
		move_y = target_y - CONST.GAME_PINACT_TOT_H;

		switch (action)
		{
			//===================================
			// 0 : 투구 좌표로 계산
			//===================================
			case 0 :
			{
				// Scales the throw x offset from the canvas centre by startR/startW: with centre
				// 120, startW 100, startR 50 and throw x 160, the offset -40 becomes -20, so
				// target_x is 140.
				int startW = CONST.GAME_THROW_CHECK_W>>1;
				int targetW = _GM.getDrawer().getCanvasHW() - _cBallThrow.getX();
				int startR = CONST.GAME_PINACT_START_W>>1;
				if ( targetW < 0 ) target_x = _GM.getDrawer().getCanvasHW() - (((targetW * -1 )*startR)/startW*-1);
				else target_x = _GM.getDrawer().getCanvasHW() - (((targetW )*startR)/startW);
				// The final throw x is mapped onto the end width the same way to give move_x.
				int endW = CONST.GAME_THROW_END_W>>1;;
				int endTW = _GM.getDrawer().getCanvasHW() - _cBallThrow.getFinalTX();
				int endR = CONST.GAME_PINACT_END_W>>1;
				if ( endTW < 0 ) move_x = _GM.getDrawer().getCanvasHW() - (((endTW * -1 )*endR)/endW*-1);
				else move_x = _GM.getDrawer().getCanvasHW() - (((endTW )*endR)/endW);
				break;
			}

			//===================================
			//1 : 좌측 끝
			//===================================
			case 1 :
				// Actions 1 and 2 aim the ball at the left or right canvas edge.
				target_x = 0;
				break;

			//===================================
			//2 : 우측 끝
			//===================================
			case 2 :
				target_x = _GM.getDrawer().getCanvasW();
				break;
		}

		// 스핀 프레임, 파워
		nSpnFrame = _cBallThrow.getSpnRunFrame();
		byte nPower = _cBallThrow.getPower();

		nSpin = _cBallThrow.getSpin();

		// Ball 값 설정
		_cBall.initialize(target_x, target_y, move_x, move_y, nSpnFrame, _cBallThrow.getSpnRunTotalFrame(), nPower, nSpin, action);
	}

	/**
	 * 시퀀스 계산
	 */
	void calculate()
	{
		while(_cBallThrow.proc());

		//a. 공초기화
		initBall();

		//b. 핀 스케쥴 계산
		calculatePinAction();
	}

	/**
	 * Together with setPins and setThrowBall, this must be called before calculate; calculate runs
	 * the throw until proc returns false, then initBall, then the pin loop.
	 */
	void setBall(GameBall ball) {
		_cBall = ball;
	}

	void setPins(GamePin[] pins) {
		_cPins = pins;
	}

	void setThrowBall(GameBallThrow gbt) {
		_cBallThrow = gbt;
	}
}
