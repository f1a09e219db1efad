/*
 * Simulates one bowling throw from release until the pins come to rest. calculate first runs the
 * throw object's proc until it returns false. initBall then turns the throw's screen position into
 * start and end points in the pin area. calculatePinAction steps frames in which the ball and the
 * ten pins advance in power-scaled sub-steps and are tested for ball-to-pin and pin-to-pin box
 * overlaps. The three setters must supply the throw, ball and pins before calculate runs. The
 * scratch rectangle fields and the per-object _nCollision bitmasks carry state between the
 * collision methods.
 */
package c2ma.android.bowling365.Ads.wsvga1;

public class GameCalculator{
	private GameBallThrow _cBallThrow;
	private GameBall _cBall;
	private GamePin _cPins[];	//핀 10개
	private GlobalManager _GM = GlobalManager.getInstance();;
	/**
	 * Scratch rectangles shared by every collision check. The 1-fields hold the moving box and the
	 * 2-fields hold the box it is tested against. Each check overwrites them, so their values mean
	 * something only right after a check.
	 */
	private int _x1, _y1, _x2, _y2, _w1, _w2, _h1, _h2;
	private int _cx1, _cx2, _hw1, _hw2, _hhw1, _hhw2;
	private boolean _bCrash;
	/**
	 * Frame counter for calculatePinAction. It starts at -1 and is incremented at the top of each
	 * loop pass, so the first frame is 0.
	 */
	private int _index;

	/*=======================================================
	 * CALCULATE BALL THROWING
	=======================================================*/
	void calculate()
	{
		while(_cBallThrow.proc());
		
		// INTIALIZE BALL
		initBall();
		
		// CALCULATE PIN ACTION FROM BALL
		calculatePinAction();
	}

	/**
	 * calculate reads this field, the ball and the pins without null checks, so all three setters
	 * must be called before it.
	 */
	void setThrowBall(GameBallThrow gbt)
	{
		_cBallThrow = gbt;
	}
	
	void setPins(GamePin[] pins)
	{
		_cPins = pins;
	}

	void setBall(GameBall ball)
	{
		_cBall = ball;
	}


	/*=========================================================================
	 * CALCULATE PIN ACTIONS
	=========================================================================*/
	private void calculatePinAction()
	{
		// FOR EVERY FRAMES
		_index = -1;
		int _pinFrameCount;
		boolean bPinStandAll=false;	
		// Each pass is one frame: the ball advances, ten movement sub-steps with collision checks
		// follow, and then histories are recorded.
		while(bPinStandAll != true)		
		{
			_index++;	
			_pinFrameCount = 0;
			// BALL is SHOWN
			if(_cBall.isShow())
			{
				_cBall.proc();
			}
			
			// Each object moves in sub-step nPin only while its _nPow >= nPin. A power of 3
			// therefore gives 4 unit moves per frame (sub-steps 0 to 3), and a power of 9 or more
			// moves in all 10.
			for(int nPin = 0; nPin < 10; nPin++)
			{
				
				
				
				if(_cBall.isShow())
				{
					if(_cBall._nPow >= nPin)
					{
						_cBall.moveUnitVector();
					}
				}
				
				
				for(int aa=0; aa<10; aa++)
				{
					if(_cPins[aa].isShow())
					{
						if(_cPins[aa]._nPow >= nPin)
						{
							_cPins[aa].moveUnitVector();
						}
					}
				}
				
				
				// CHECK COLLISION BETWEEN BALL AND PIN FOR EVERY PIN
				for(int bb=0; bb<10; bb++)
				{
					if(_cBall.isShow() && _cPins[bb].isShow())
					{
						// On CONST.bSubqcifHandset the global random flag is switched off for the
						// check and its previous value restored afterwards, so the check never
						// leaves that flag changed.
						if (CONST.bSubqcifHandset)
						{
							boolean bFlag = GlobalManager.isRandomOn();
							GlobalManager.setRandomOn(false);
						
							checkCollisionBallToPin(_cPins[bb], bb);
							
							GlobalManager.setRandomOn(bFlag);
						}
						else
						{
							checkCollisionBallToPin(_cPins[bb], bb);
						}
						
					}
				}
				
				// CHECK COLLISION BETWEEN EVERY PINS
				for(int bb1=0; bb1<10; bb1++)
				{
					if(_cPins[bb1].isShow() == true)
					{
						// bb2 starts at bb1+1, so each unordered pin pair is tested once per
						// sub-step. The hit is recorded as bit bb2 in the mask of pin bb1.
						for(int bb2=bb1+1; bb2<10; bb2++)
						{
							if(_cPins[bb2].isShow() == true)
							{
								if (CONST.bSubqcifHandset)
								{
									boolean bFlag = GlobalManager.isRandomOn();
									GlobalManager.setRandomOn(false);
								
									checkCollisionPinToPin(_cPins[bb1], _cPins[bb2], bb2);
								
									GlobalManager.setRandomOn(bFlag);
								}
								else
								{
									checkCollisionPinToPin(_cPins[bb1], _cPins[bb2], bb2);
								}
							}
						}
					}
				}				
			}
			
			// The ball counts toward continuing for as long as it is shown. Its collision mask is
			// cleared only here, so the same ball can hit the same pin only once per frame.
			if(_cBall.isShow())
			{
				_cBall._nCollision = 0;
				_cBall.setHistory();
				_pinFrameCount++;
			}
			
			// Each shown pin is counted only if it still moves after proc. Clearing its mask here
			// lets the same pair collide again in the next frame.
			for(int cc=0; cc<10; cc++)
			{
				if(_cPins[cc].isShow() == true)
				{
					_cPins[cc].proc();
					if(_cPins[cc].isMoving())
					{
						_pinFrameCount++;
					}
					_cPins[cc]._nCollision = 0;
					_cPins[cc].setHistory();	
				}
			}

			// stop when the ball is gone and no pin moves
			if(_pinFrameCount == 0)
			{
				// The simulation ends on the first frame where the ball is hidden and no shown pin
				// is moving.
				bPinStandAll = true;
			}
			
		}	/* FOR EVERY PIN FRAMES */
	}
	


	/*===========================================
	 * = INITIALIZE BALL
	============================================*/
	private void initBall()
	{
		int nBallStartX,nBallStartY,nBallEndX,nBallEndY;
		int nRunFrame, nRunTotFrame, nSpn;
		byte nPow;
		
		int nAction;
		int nConverted, nChkTemp, nOff, nOff2;
		
		nBallStartY = CONST.GAME_PINACT_START_Y;
		nBallEndY = CONST.GAME_PINACT_START_Y - CONST.GAME_PINACT_TOT_H;

		nRunFrame = _cBallThrow.getSpnRunFrame();
		nRunTotFrame = _cBallThrow.getSpnRunTotalFrame();
		nPow = _cBallThrow.getPower();
		nSpn = _cBallThrow.getSpin();
		nAction =  _cBallThrow.getAction();
		
		// Action 0 maps the throw x linearly about the canvas half-width. The offset is scaled
		// from half of GAME_THROW_CHECK_W to half of GAME_PINACT_START_W. For example, with
		// half-widths 100 and 50, an offset of 40 becomes 20, so the start x is HW - 20.
		if(nAction == 0)
		{
			// Convert the throwing position into the displaying position
			nChkTemp = CONST.GAME_THROW_CHECK_W >> 1;
			nOff = _GM.getDrawer().getCanvasHW() - _cBallThrow.getX();
			
			nOff2 = CONST.GAME_PINACT_START_W >> 1;
	
			// The magnitude is scaled first and the sign restored after, so a position left of
			// centre and one right of centre at the same distance map symmetrically.
			if(nOff < 0)
			{
				nConverted = ((nOff2 * (nOff * -1)) / nChkTemp);
				nConverted = -1 * nConverted;
			}
			else
			{
				nConverted = ((nOff2 * nOff ) / nChkTemp);
			}
			
			nBallStartX = _GM.getDrawer().getCanvasHW() - nConverted;
			
			// The end point uses the same mapping on the throw's final x, between GAME_THROW_END_W
			// and GAME_PINACT_END_W.
			nChkTemp = CONST.GAME_THROW_END_W >> 1; 
			nOff = _GM.getDrawer().getCanvasHW() - _cBallThrow.getFinalTX();
			
			nOff2 = CONST.GAME_PINACT_END_W  >> 1;
			
			if(nOff < 0)
			{
				nConverted = ((nOff2 * (nOff * -1)) / nChkTemp);
				nConverted = -1 * nConverted;
			}
			else
			{
			
				nConverted = ((nOff2 * nOff)  / nChkTemp);
			}
			
			nBallEndX = _GM.getDrawer().getCanvasHW() - nConverted;
			
		}

		else if(nAction == 1)	// left
		{
			nBallStartX = 0;
			nBallEndX = 0;	
			
		}
		else if(nAction == 2)	// right
		{
			// Action 2 starts the ball at the right canvas edge. Action 1 and every unknown action
			// start it at x 0. All non-zero actions end it at x 0.
			nBallStartX = _GM.getDrawer().getCanvasW();
			nBallEndX = 0;
			
		}
		else
		{
			nBallStartX = 0;
			nBallEndX = 0;
		}
		
		// Vertically, the ball always runs from GAME_PINACT_START_Y up by GAME_PINACT_TOT_H,
		// whatever the action.
		_cBall.initialize(nBallStartX, nBallStartY, nBallEndX, nBallEndY, nRunFrame, nRunTotFrame, nPow, nSpn, nAction);
		
	}


	/* calculate Pins *****************************************************************************
	** Ball to Pin 충돌을 체크하고 관련 루틴을 실행한다. 
	** 또한 Pin이 Pin을 관통 이동 하지 못하게 제어한다 
	********************************************************************************************/
	
	/*==========================================
	 * = Check Collision for BALL TO PIN
	===========================================*/
	private void checkCollisionBallToPin(GamePin pin, int index)
	{
		SprFrameData pinData;
		byte nDefenceDataCount;
		
		// Bit index of the ball's mask set means this pin was already hit by the ball in the
		// current frame, so it is skipped.
		if(((_cBall._nCollision >> index) & 0x00000001) != 1)
		{
			pinData = pin.getFrameData();
			nDefenceDataCount = pinData._nCntDefense;
			_bCrash = false;
			
			// BALL SETTING
			_w1 = _cBall._nW;	// Inputted recogonited size
			// The ball box loses 4 pixels of height at the top. For h=20 and centre y=100, the top
			// is 94 and the height 16, so the bottom stays at 110.
			_h1 = _cBall._nH - 4;
			_x1 = _cBall._nX - (_cBall._nW >> 1);	// left top
			_y1 = _cBall._nY - (_cBall._nH >> 1) + 4;
				
			// First Rough check
			for(int sd=0; sd<nDefenceDataCount; sd++)
			{
				_x2 = pin._nX + pinData._aDefenseX[sd];
				_y2 = pin._nY + pinData._aDefenseY[sd];
				
				_w2 = pinData._aDefenseW[sd];
				_h2 = pinData._aDefenseH[sd];
		
				// Collision  detection
				if(checkCollision(_x1, _y1, _w1, _h1, _x2, _y2, _w2, _h2))
				{
					_bCrash = true;
					break;
				}					
			}
			

			// At last, if crashed
			if(_bCrash)
			{
				// enable crash frame animation
				_cBall.setCrashFrame();
				
				// BALL COLLISION CHECK
				_cBall._nCollision |= (1 << index);
				
				// BALL SETTING
				_w1 = _cBall._nPreW;	// Inputted recogonited size
				_h1 = _cBall._nPreH - 4;
				_x1 = _cBall._nPreX - (_cBall._nPreW >> 1);	// left top
				_y1 = _cBall._nPreY - (_cBall._nPreH >> 1) + 4;
				
				// set Center x1 x2
				_hw1 = _w1 >> 1;
				_hw2 = _w2 >> 1;
				
				_hhw1 = _hw1 >> 1;
				_hhw2 = _hw2 >> 1;
				
				_cx1 = _x1 + _hw1;
				_cx2 = _x2 + _hw2;

				int nNextAction;
				
				// LEFT
				if(_cx1 < _x2 ) // center is to the left
				{
					 // Left side
					if( (_cx1 + _hw1) < _x2 ) 
					{
						nNextAction = 3;
					}
					
					// Left top left side
					else if( (_cx1 + _hhw1) < _x2 )
					{
						nNextAction = 2;
					}
					
					// Left top
					else // top
					{
						nNextAction = 1;
					}
					
					// Strong negative spin turns a left hit one code further. getDirction wraps
					// the result into 0 to 15.
					if(_cBall._nSpn < -3)
					{
						nNextAction = getDirction(++nNextAction);
					}
				}
				// RIGHT
				else if(_cx1 > (_x2+_w2-1)) // center is to the right
				{
					 // Right side
					if( (_cx1 - _hw1) > (_x2+_w2-1) ) 
					{
						nNextAction = 13;
					}
					
					// Right top right side
					else if( (_cx1 - _hhw1) > (_x2+_w2-1) )
					{
						nNextAction = 14;
					}
								
					// Right top
					else //top
					{
						nNextAction = 15;
					}
					
					if(_cBall._nSpn > 3)
					{
						nNextAction = getDirction(--nNextAction);
					}					
				}
				else if(_cx1 < (_cx2-_hhw2))
				{
					nNextAction = 1;
				}
				else if(_cx1 > (_cx2+_hhw2-1))
				{
					nNextAction = 15;
				}
				else	// center hit: shift the ball randomly
				{
					nNextAction = 0;
					_cBall.setProjectionX(20 - GlobalManager.getRandomValueAbs() % 40);
				}
				
				if(nNextAction != 125)
				{
					// weaken the power of strong balls
					int nBallPow;
					// Powers above 7 are compressed before reaching the pin: 8 stays 8, 10 becomes
					// 9 and 12 becomes 10.
					if(_cBall._nPow > 7)
					{
						nBallPow = (_cBall._nPow >> 1) + 4;
					}
					else
					{
						nBallPow = _cBall._nPow;
					}
					pin.changeAction(nNextAction, nBallPow, 2);
				}
			}
		}
	}
	
	
	
	/*===============================================================================================
	** This method for check crash between PIN and PIN  all crash action
	===============================================================================================*/
	private boolean checkCollisionPinToPinAllCrash(GamePin pinMine, int index)
	{
		if(((pinMine._nCollision >> index) & 0x00000001) == 1)
		{
			return false;
		}
		
		if(pinMine.getActionType() == 7)
		{
			return false;
		}
		
		if(pinMine.isStand())
		{
			pinMine.changeAction(getRandomDir(0, 2), 5, 3);
			pinMine.move((byte) getRandomDir(0, 2));	
		}
		else
		{
			return false;
		}
		
		return true;
	}
	
	
	/*=========================================================================
	 * CHECK CRASH FOR PIN TO PIN
	=========================================================================*/
	// CrashPinToPin
	private void checkCollisionPinToPin(GamePin pinMine, GamePin pinHing, int minHinIndex)
	{
		SprFrameData pinMineData, pinHingData;
		byte nDefenceDataCountM,  nDefenceDataCountH;
		
		// This pair is skipped if it was already handled this frame, or if either pin has action
		// type 7.
		if(((pinMine._nCollision >> minHinIndex) & 0x00000001) == 1)
		{
			return;
		}
		if(pinMine.getActionType() == 7)
		{
			return;
		}
		if(pinHing.getActionType() == 7)
		{
			return;
		}
		
		pinMineData = pinMine.getFrameData();
		pinHingData = pinHing.getFrameData();
		
		nDefenceDataCountM = pinMineData._nCntDefense;
		nDefenceDataCountH = pinHingData._nCntDefense;
		
		_bCrash = false;
		for(int sd=0; sd<nDefenceDataCountM; sd++)
		{
			_x1 = pinMine._nX + pinMineData._aDefenseX[sd];
			_y1 = pinMine._nY + pinMineData._aDefenseY[sd];
			
			_w1 = pinMineData._aDefenseW[sd];
			_h1 = pinMineData._aDefenseH[sd];
			
			// resize the defense box by the ball's spin
			if (_cBall._nSpn >= -2 && _cBall._nSpn <= 2) // nearly straight: shrink
			{
				if(_cBall._nSpn == 0 || _cBall._nSpn == 1 || _cBall._nSpn == -1)
				{
					_w1 -= 2;
					_h1 -= 2;
					_x1 = _x1 + 1;
					_y1 = _y1 + 1;
				}
			}
			else // spin
			{
				_w1 += 6;
				_h1 += 6;
				_x1 -= 3;
					_y1 -= 3;
			}

			for(int sh=0; sh<nDefenceDataCountH; sh++)
			{
				_x2 = pinHing._nX + pinHingData._aDefenseX[sh];
				_y2 = pinHing._nY + pinHingData._aDefenseY[sh];
				
				_w2 = pinHingData._aDefenseW[sh];
				_h2 = pinHingData._aDefenseH[sh];
				// Collision  detection
				if(checkCollision(_x1, _y1, _w1, _h1, _x2, _y2, _w2, _h2))
				{
					_bCrash = true;
					break;
				}
			}
			// The outer loop stops as soon as the inner loop finds an overlap.
			if(_bCrash)
			{
				break;
			}	
		}
		
		if(_bCrash)	// Result of Crashed interaction between the two pins
		{
			// The bit is set on the pin as passed in, before the swap below, so the mask stays on
			// the lower-indexed pin.
			pinMine._nCollision |=  (1 << minHinIndex);
			
			// pinMine becomes the pin with the bigger pow
			if(pinMine._nPow <= pinHing._nPow)
			{
				GamePin pinPower = pinHing;
				GamePin pinPowerTake = pinMine;
				
				pinMine = pinPower;
				pinHing = pinPowerTake;
			}
			
			// The reaction depends on the weaker pin's action type. For type -1, the weaker pin is
			// only nudged 2 pixels diagonally away from the stronger one.
			switch(pinHing.getActionType())
			{
				case -1:
				{
					if(pinHing._nX < pinMine._nX)
					{
						if(pinHing._nY < pinMine._nY)
						{
							pinHing.move(-2, -2);
						}
						else
						{
							pinHing.move(-2, 2);
						}
					}
					else
					{
						if(pinHing._nY < pinMine._nY)
						{
							pinHing.move(2, -2);
						}
						else
						{
							pinHing.move(2, 2);
						}
					}
					break;
				}
				case 0:
				{
					// For type 0, a stronger pin with power above 5 sends both pins off within ±2
					// of its own direction. A weaker one turns by 2 codes away from the other pin
					// and takes one step.
					if(pinMine._nPow > 5)
					{
						// When static pins crashed,
						pinHing.changeAction(getRandomDir(pinMine.getDir(), 2), pinMine._nPow, 2);
						pinMine.changeAction(getRandomDir(pinMine.getDir(), 2), pinMine._nPow, 2);
					}
					else
					{
						pinHing.changeAction(getRandomDir(pinMine.getDir() , 2), pinMine._nPow, 2);
						if(pinHing.getCX() < pinMine.getCX())		// LEFT	
						{
							pinMine.changeAction(pinMine.getDir() + 2, pinMine._nPow, 3);
							if(pinHing.getBottomY() < pinMine.getBottomY())
							{
								pinMine.move((byte) 6);
							}
							else
							{
								pinMine.move((byte) 2);
							}
						}
						else
						{
							pinMine.changeAction(pinMine.getDir() - 2, pinMine._nPow, 4);
							if(pinHing.getBottomY() < pinMine.getBottomY())
							{
								pinMine.move((byte) 10);
							}
							else
							{
								pinMine.move((byte) 14);
							}
						}
					}
					break;
				}
				case 1:
				{
					// For type 1, a stronger pin with power above 2 knocks the weaker one within
					// ±2 of its direction and reacts by its own type. Otherwise only the stronger
					// pin steps, in one of four directions depending on which side and height the
					// weaker pin sits.
					if(pinMine._nPow > 2)
					{
						// When move pins are CrashPinToPin
						pinHing.changeAction(getRandomDir(pinMine.getDir(), 2), pinMine._nPow, 2);

						switch(pinMine.getActionType())
						{
						case 2:
						{
							pinMine.changeAction(getRandomDir(pinMine.getDir(), 1), pinMine._nPow, 2);
							break;
						}
						case 3:
						{
							pinMine.changeAction(pinMine.getDir(), pinMine._nPow, 4);
							break;
						}
						case 4:
						{
							pinMine.changeAction(pinMine.getDir(), pinMine._nPow, 3);
							break;
						}
						}
					}
					else
					{
						// Weak
						if(pinHing.getCX() < pinMine.getCX())
						{
							if(pinHing.getBottomY() < pinMine.getBottomY())	// 좌상
							{
								pinMine.move((byte) 6);
							}
							else
							{
								pinMine.move((byte) 2);
							}
						}
						else
						{
							if(pinHing.getBottomY() < pinMine.getBottomY())
							{
								pinMine.move((byte) 10);
							}
							else
							{
								pinMine.move((byte) 14);
							}
						}
					}
					break;
				}
				case 2:
				{
					// For type 2, two type-2 pins split apart one code each, with the sides chosen
					// by a coin flip. A type 3 or 4 stronger pin is bent one code toward the
					// opposite side.
					switch(pinMine.getActionType())
					{
					case 2:					
					{
						if(GlobalManager.getRandomValueAbs() % 2 == 1)
						{
							pinHing.changeAction(pinHing.getDir() + 1, pinHing._nPow, 2);
							pinMine.changeAction(pinMine.getDir() - 1, pinMine._nPow, 4);
						}
						else
						{
							pinHing.changeAction(pinHing.getDir() - 1, pinHing._nPow, 2);
							pinMine.changeAction(pinMine.getDir() + 1, pinMine._nPow, 3);
						}
						break;
					}
					case 3:
					{
						pinHing.changeAction(getRandomDir(pinHing.getDir(), 2), pinHing._nPow, 2);
						pinMine.changeAction(pinMine.getDir() - 1, pinMine._nPow, 4);
						break;
					}
					case 4:
					{
						pinHing.changeAction(getRandomDir(pinHing.getDir(), 2), pinHing._nPow, 2);
						pinMine.changeAction(pinMine.getDir() + 1, pinMine._nPow, 3);
						break;
					}
					}
					
					break;
				}
				case 3:
				{					
					switch(pinMine.getActionType())
					{
					case 2:
					{
						if(GlobalManager.getRandomValueAbs() % 2 == 1)
						{
							pinHing.changeAction(pinHing.getDir() + 1, pinHing._nPow, 3);
							pinMine.changeAction(pinMine.getDir() - 1, pinMine._nPow, 2, 2);
						}
						else
						{
							pinHing.changeAction(pinHing.getDir() - 1, pinHing._nPow, 4);
							pinMine.changeAction(pinMine.getDir() + 1, pinMine._nPow, 2, 2);
						}
						break;
					}
					case 3:
					case 4:
					{
						// Two pins of types 3 and 4 push apart: the weaker steps along its
						// direction and the stronger steps the reverse way.
						pinHing.move((byte) pinHing.getDir());
						pinMine.move(getReverseDir((byte) pinHing.getDir()));
						break;
					}
					}
					break;
				}
				case 4:
				{
					switch(pinMine.getActionType())
					{
					case 2:
					{
						if(GlobalManager.getRandomValueAbs() % 2 == 1)
						{
							pinHing.changeAction(pinHing.getDir() + 1, pinHing._nPow, 3);
							pinMine.changeAction(pinMine.getDir() - 1, pinMine._nPow, 2, 2);
						}
						else
						{
							pinHing.changeAction(pinHing.getDir() - 1, pinHing._nPow, 4);
							pinMine.changeAction(pinMine.getDir() + 1, pinMine._nPow, 2, 2);
						}
						break;
					}
					case 3:
					case 4:
					{
						pinHing.move((byte) pinHing.getDir());
						pinMine.move(getReverseDir((byte) pinHing.getDir()));
						break;
					}
					}
					break;
				}
			}
		}
	}





	/*=========================================================================
	 * CHECK COLLISION
	=========================================================================*/
	private boolean checkCollision(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2)
	{
		// The inequalities are strict, so boxes that only share an edge do not collide. For
		// example, x1=0, w1=10 and x2=10 gives 10>10, which is false. A zero or negative width or
		// height never collides.
		if( (y1<y2+h2) && (y1+h1>y2) && (x1<x2+w2) && (x1+w1>x2) )
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Returns nValue offset by a random amount in -nRangeReal to +nRangeReal, for a non-negative
	 * random value. A range of 2 gives five possible results. The result is not wrapped, so
	 * direction 15 can yield 17.
	 */
	private int getRandomDir(int nValue, int nRangeReal)
	{
		int nRange = (nRangeReal << 1) + 1;
		int nDir = nValue + nRangeReal - (GlobalManager.getRandomValueAbs() % nRange);
		
		return nDir;
	}
	
	private byte getReverseDir(byte nValue)
	{
		int nDir = nValue;
		
		// The opposite of 16 directions is 8 steps away: 3 gives 11 and 12 gives 4.
		nDir += 8;
		nDir %= 16;
		
		return (byte)nDir;
	}
	
	/**
	 * Wraps by only one turn of 16, so -1 becomes 15 and 16 becomes 0. Inputs from -16 to 31 land
	 * in 0 to 15.
	 */
	private byte getDirction(int nDirIn)
	{
		int nDir = nDirIn;
		if(nDir < 0)
		{
			nDir+=16;
		}
		else if(nDir>15)
		{
			nDir-=16;
		}
		
		return (byte)nDir;
	}
	
}
