/*
 * Simulates one bowling throw without drawing it. It first runs the throw animation until it
 * finishes, then places the ball from the throw's results, then steps the ball and ten pins until
 * the ball is hidden and every shown pin has stopped. Each step moves objects in up to ten
 * sub-steps by power and tests ball-to-pin and pin-to-pin overlaps, and those collisions change
 * pin actions. The private int and boolean fields are scratch values shared by the collision
 * checks and overwritten on every test. setBall, setPins and setThrowBall must be called before
 * calculate.
 */
package c2ma.android.bowling365.Ads.wqvga1;

public class GameCalculator
{
	private GlobalManager _GM = GlobalManager.getInstance();

	/**
	 * Scratch rectangles and centres: the 1-fields hold the ball box (or pin1's box), the 2-fields
	 * hold the pin box that was hit. Each check overwrites them.
	 */
	private int _cx1;
	private int _cx2;
	private int _x1;
	private int _y1;
	private int _w1;
	private int _h1;
	private int _hw1;
	private int _hw2;
	private int _hhw1;
	private int _hhw2;
	private int _x2;
	private int _y2;
	private int _w2;
	private int _h2;
	private boolean _bCrash;
	
	/**
	 * Counts outer steps: it starts at -1 and is incremented first, so after k steps it holds k-1.
	 */
	private int _index;
	
	private GameBall _cBall;
	private GamePin[] _cPins;
	private GameBallThrow _cBallThrow;
	
	private void calculatePinAction()
	{
		// Each outer pass is one frame, and it repeats until the end-of-step count below comes out
		// zero.
		_index = -1;
		
		boolean is_finish = false;
		
		while (is_finish == false)
		{
			_index++;
			
			//体の移動
			if (_cBall.isShow())
				_cBall.proc();
			
			// Ten sub-steps per frame: an object moves on sub-step i only while its _nPow >= i.
			// For example, power 3 moves on i=0..3, so four unit moves per frame.
			for (int i=0; i<10; i++)
			{
				//ボールの移動
				if (_cBall.isShow() && _cBall._nPow >= i)
					_cBall.moveUnitVector();
				
				//ピンの移動
				for (int j=0; j<10; j++)
				{
					if ( (_cPins[j].isShow()) && (_cPins[j]._nPow >= i) )
						_cPins[j].moveUnitVector();
				}
				
				//ボールとピンの当たり判定
				for (int j=0; j<10; j++)
				{
					if (_cBall.isShow() == false)
						continue;
					
					// are missing Pin ?
					if (_cPins[j].isShow())
					{						
					 	// On subqcif handsets the global random switch is turned off for the check
					 	// and then restored, so the caller's setting is kept.
					 	if(CONST.bSubqcifHandset)
						{
						 	boolean user_flag = GlobalManager.isRandomOn();
						 	GlobalManager.setRandomOn(false);
						 	checkCollisionBallToPin(_cPins[j], j);
						 	GlobalManager.setRandomOn(user_flag);
						}
						else
						{
						 	checkCollisionBallToPin(_cPins[j], j);
						 }
					}
				}
				
				//ピンとピンの当たり判定
				for (int j=0; j<10; j++)
				{

					if (_cPins[j].isShow() == false)
						continue;

					// Starting k at j+1 tests each pin pair once per sub-step. Bit k in pin j's
					// mask marks that pair as already hit.
					for (int k = j + 1; k < 10; k++)
					{
						

						if (_cPins[k].isShow())
						{
						 	if(CONST.bSubqcifHandset)
						 	{
							 	boolean user_flag = GlobalManager.isRandomOn();
							 	GlobalManager.setRandomOn(false);
						 		checkCollisionPinToPin(_cPins[j], _cPins[k], k);
						 		GlobalManager.setRandomOn(user_flag);
						 	}else{
						 		checkCollisionPinToPin(_cPins[j], _cPins[k], k);
						 	}
						}

					}
				}
			}
			
			//終了判定
			int n = 0;
			// n counts the shown ball plus each shown pin that is still moving. Collision masks
			// are cleared so that pairs can hit again next frame, and setHistory records the
			// frame.
			if (_cBall.isShow())
			{
				_cBall._nCollision = 0;
				_cBall.setHistory();
				n++;
			}
			for (int j=0; j<10; j++)
			{
				if (_cPins[j].isShow())
				{
					_cPins[j].proc();
					if (_cPins[j].isMoving())
					{
						n++;
					}					
					_cPins[j]._nCollision = 0;
					_cPins[j].setHistory();
				}
			}
			//すべてのピンが止まったので
			if (n == 0)
				is_finish = true;
		}
	}
	
	private boolean checkCollision(
			int x1, int y1, int w1, int h1,
			int x2, int y2, int w2, int h2
			)
	{
		// Strict overlap of two axis-aligned boxes, so touching edges do not count. For example,
		// x1=0, w1=5 and x2=5 gives 5>5, which is false.
		if (y1 < y2 + h2)
		{
			if (y1 + h1 > y2)
			{
				if (x1 < x2 + w2)
				{	
					if (x1 + w1 > x2)
					{
						return true;
					}
				}	
			}	
		}	
		return false;
	}
	
	private void checkCollisionBallToPin(GamePin pin, int index)
	{
		//すでに当たっているものに関しては、判定をしない
		if (((_cBall._nCollision >> index) & 0x01) != 0x01)
		{
			SprFrameData fd = pin.getFrameData();
			byte cnt = fd._nCntDefense;
			
			_bCrash = false;
			
			//-----------------------------------------
			//ボール
			_w1 = _cBall._nW;
			// The ball box is centred on (_nX,_nY) with 4 px cut from its top. For example, _nX=50
			// and _nW=10 gives _x1=45.
			_h1 = _cBall._nH - 4;
			_x1 = _cBall._nX - (_cBall._nW >> 1);
			_y1 = _cBall._nY - (_cBall._nH >> 1) + 4;
			
			for (int i =0; i<cnt; i++)
			{
				// Pin defence boxes are offsets from the pin position, taken from its current
				// frame. The first box that overlaps ends the search, and its _x2.._h2 stay set
				// for the direction logic below.
				_x2 = pin._nX + fd._aDefenseX[i];
				_y2 = pin._nY + fd._aDefenseY[i];
				_w2 = fd._aDefenseW[i];
				_h2 = fd._aDefenseH[i];
				
				if (checkCollision(_x1, _y1, _w1, _h1, _x2, _y2, _w2, _h2) == true)
				{
					_bCrash = true;
					break;
				}					
			}
			if (_bCrash)
			{
				_cBall.setCrashFrame();
				
				//当たったピンには、フラッグを立てて以後判定しない
				_cBall._nCollision |= (1 << index);
				
				//前回の軌跡から、エリアを作る
				_w1 = _cBall._nPreW;
				// The ball box is rebuilt from its previous position, so the side the ball came
				// from is judged before the overlap.
				_h1 = _cBall._nPreH - 4;
				_x1 = _cBall._nPreX - (_cBall._nPreW >> 1);
				_y1 = _cBall._nPreY - (_cBall._nPreH >> 1) + 4;
				
				//円の中心
				_hw1 = _w1 >> 1;
				_hw2 = _w2 >> 1;
				_hhw1 = _hw1 >> 1;
				_hhw2 = _hw2 >> 1;
				_cx1 = _x1 + _hw1;
				_cx2 = _x2 + _hw2;
				
				int randvalue = 0;
				int dir;
				
				//左から右へ
				if (_cx1 < _x2)
				{
					// Left approach: the ball centre is more than half its width left of the box
					// gives 3, more than a quarter gives 2, else 1. For example, _w1=12 gives
					// _hw1=6 and _hhw1=3; with _x2=100 and _cx1=95, 101 is not below 100 but 98
					// is, so dir=2.
					if (_cx1 + _hw1 < _x2)
					{
						dir = 3;					
					}else
					if (_cx1 + _hhw1 < _x2)
					{
						dir = 2;					
					}else
					{
						dir = 1;
					}
					//スピンがかかっている
					if (_cBall._nSpn < -3)
					{
						// Strong negative spin turns the pin one direction further, and
						// getDirction wraps 16 back to 0.
						dir++;
						
						dir = getDirction(dir);
					}
				}else
				//右から左へ
				if (_cx1 > _x2 + _w2 - 1)
				{
					// Mirror of the left case for an approach from the right: 13, 14 or 15, with
					// strong positive spin turning one step lower.
					if (_cx1 - _hw1 > _x2 + _w2 - 1)
					{
						dir = 13;					
					}else
					if (_cx1 - _hhw1 > _x2 + _w2 - 1)
					{
						dir = 14;					
					}else
					{
						dir = 15;
					}
					
					//スピンがかかっていたら
					if (_cBall._nSpn > 3)
					{
						dir--;
						dir = getDirction(dir);
					}
				}else
				{
					// Centre hits: the ball centre is more than a quarter of the box width off the
					// box centre gives 1 or 15, else dir 0 and a random sideways offset.
					if (_cx1 < _cx2 - _hhw2)
					{
						dir = 1;						
					}else
					if (_cx1 > _cx2 + _hhw2 - 1)
					{
						dir = 15;
					}else
					{
						dir = 0;
						randvalue = GlobalManager.getRandomValueAbs() % 40;
						// abs % 40 gives 0..39, so the ball's projection X lands in -19..20.
						randvalue = 20 - randvalue;
						_cBall.setProjectionX(randvalue);
					}
				}
				
				if (dir != 125)
				{
					// Powers above 7 are compressed: 10 becomes 5+4=9, while 8 stays 8.
					int speed = _cBall._nPow;
					if (speed > 7)
					{
						speed >>= 1;
						speed += 4;
					}
					
					pin.changeAction(dir, speed, 2);
				}
					
				return;
			}
		}
	}
	
	private void checkCollisionPinToPin(GamePin pin1,  GamePin pin2,
			int index)
	{
		//すでに当たっているものに関しては、判定をしない
		if (((pin1._nCollision >> index) & 0x01) == 0x01)
			return;
		
		//どちらかが落ちている時も
		if (pin1.getActionType() == 7 ||
				pin2.getActionType() == 7)
			return;
		
		SprFrameData fd1 = pin1.getFrameData();
		SprFrameData fd2 = pin2.getFrameData();
		byte cnt1 = fd1._nCntDefense;
		byte cnt2 = fd2._nCntDefense;
		_bCrash = false;
				
		for (int i =0; i<cnt1; i++)
		{
			// pin1's boxes grow by 3 px on every side when the ball's spin magnitude exceeds 2,
			// and shrink by 1 px per side for spin -1, 0 or 1. Spin of ±2 leaves them unchanged.
			_x1 = pin1._nX + fd1._aDefenseX[i];
			_y1 = pin1._nY + fd1._aDefenseY[i];
			_w1 = fd1._aDefenseW[i];
			_h1 = fd1._aDefenseH[i];	
			
			if (_cBall._nSpn < -2 || _cBall._nSpn > 2)
			{
				_w1 += 6;
				_h1 += 6;
				_x1 -= 3;
				_y1 -= 3;
			}
			else
			if (_cBall._nSpn == 0 || _cBall._nSpn == 1 || _cBall._nSpn == -1)
			{
				_w1 -= 2;
				_h1 -= 2;
				_x1 += 1;
				_y1 += 1;
			}
			
			for (int j =0; j<cnt2; j++)
			{				
				_x2 = pin2._nX + fd2._aDefenseX[j];
				_y2 = pin2._nY + fd2._aDefenseY[j];
				_w2 = fd2._aDefenseW[j];
				_h2 = fd2._aDefenseH[j];
				
				if (checkCollision(_x1, _y1, _w1, _h1, _x2, _y2, _w2, _h2) == true)
				{
					_bCrash = true;
					break;
				}
			}
			
			if (_bCrash)
				break;
		}
		
		//当たっていたら
		if (_bCrash)
		{
			//当たったフラッグを立てる(ボールが適用)
			pin1._nCollision |= (1 << index);
			
			//ピンのスピードが速い方が近い方ということにする
			if (pin1._nPow <= pin2._nPow)
			{
				// After the swap pin1 has the greater power. On equal power the two roles are
				// exchanged.
				GamePin pinTmp = pin1;
				pin1 = pin2;
				pin2 = pinTmp;
			}
			
			// The outcome depends on the slower pin's action type. Type -1 is pushed 2 px
			// diagonally away from the faster pin.
			switch (pin2.getActionType())
			{
			case -1:
			{
				if (pin2._nX < pin1._nX)
				{
					if (pin2._nY < pin1._nY)
					{
						pin2.move(-2, -2);
					}else
					{
						pin2.move(-2, 2);
					}
				} else
				{
					if (pin2._nY < pin1._nY)
					{
						pin2.move( 2, -2);
					}else
					{
						pin2.move( 2, 2);
					}
				}	
				break;
			}
			case 0:
			{
				// A fast hitter (power above 5) scatters both pins within ±2 of its own direction.
				// Otherwise the struck pin is scattered and the hitter veers 2 directions away
				// from the struck pin's side and is nudged along a fixed direction.
				if (pin1._nPow > 5)
				{
					pin2.changeAction(getRandomDir(pin1.getDir(), 2), pin1._nPow, 2);
					pin1.changeAction(getRandomDir(pin1.getDir(), 2), pin1._nPow, 2);
					break;
				}
				
				pin2.changeAction(getRandomDir(pin1.getDir(), 2), pin1._nPow, 2);
				if (pin2.getCX() < pin1.getCX())
				{
					pin1.changeAction(pin1.getDir() + 2, pin1._nPow, 3);
					if (pin2.getBottomY() < pin1.getBottomY())
					{
						pin1.move((byte)6);
					}else
					{
						pin1.move((byte)2);
					}
				} else
				{
					pin1.changeAction(pin1.getDir() - 2, pin1._nPow, 4);
					if (pin2.getBottomY() < pin1.getBottomY())
					{
						pin1.move((byte)10);
					}else
					{
						pin1.move((byte)14);
					}
				}
				break;
			}
			case 1:
			{
				// For type 1 the threshold is power 2. Weaker hits only nudge the hitter away by
				// side and height.
				if (pin1._nPow > 2)
				{
					pin2.changeAction(getRandomDir(pin1.getDir(), 2), pin1._nPow, 2);
					switch (pin1.getActionType())
					{
					case 2:
						pin1.changeAction(getRandomDir(pin1.getDir(), 1), pin1._nPow, 2);
						break;
					case 3:
						pin1.changeAction(pin1.getDir(), pin1._nPow, 4);
						break;
					case 4:
						pin1.changeAction(pin1.getDir(), pin1._nPow, 3);
						break;
					}
					break;
				}
				
				if (pin2.getCX() < pin1.getCX())
				{
					if (pin2.getBottomY() < pin1.getBottomY())
					{
						pin1.move((byte)6);
					}else
					{
						pin1.move((byte)2);
					}
				} else
				{
					if (pin2.getBottomY() < pin1.getBottomY())
					{
						pin1.move((byte)10);
					}else
					{
						pin1.move((byte)14);
					}
				}
				break;
			}
			case 2:
			{
				switch (pin1.getActionType())
				{
				case 2:
				{
					// A coin flip picks which way the two pins split, one direction step each in
					// opposite senses.
					if (GlobalManager.getRandomValueAbs() % 2 == 1)
					{
						pin2.changeAction(pin2.getDir() + 1, pin2._nPow, 2);
						pin1.changeAction(pin1.getDir() - 1, pin1._nPow, 4);
					}
					else
					{
						pin2.changeAction(pin2.getDir() - 1, pin2._nPow, 2);
						pin1.changeAction(pin1.getDir() + 1, pin1._nPow, 3);
					}
				
					break;
				}				
				case 3:
				{
					pin2.changeAction(getRandomDir( pin2.getDir(), 2), pin2._nPow, 2);					
					pin1.changeAction( pin1.getDir() - 1, pin1._nPow, 4);					
					
					break;
				}
				case 4:
				{
					pin2.changeAction( getRandomDir(pin2.getDir(), 2), pin2._nPow, 2);
					pin1.changeAction( pin1.getDir() + 1, pin1._nPow, 3);
					
					break;
				}
				}				
				break;
			}
			case 3:
			{
				switch (pin1.getActionType())
				{
				case 2:
				{
					if (GlobalManager.getRandomValueAbs() % 2 == 1)
					{
						pin2.changeAction( pin2.getDir() + 1, pin2._nPow, 3);
						pin1.changeAction( pin1.getDir() - 1, pin1._nPow, 2, 2);
					}
					else
					{
						pin2.changeAction( pin2.getDir() - 1, pin2._nPow, 4);
						pin1.changeAction( pin1.getDir() + 1, pin1._nPow, 2, 2);
					}
				
					break;
				}
				case 3:
				case 4:
				{
					// Pins in types 3 or 4 are pushed apart: pin2 along its direction, pin1 along
					// the opposite one.
					pin2.move( (byte)pin2.getDir());
					pin1.move( getReverseDir((byte)pin2.getDir()));
				
					break;
				}
				}				
				break;
			}
			case 4:
			{				
				switch (pin1.getActionType())
				{
				case 2:
				{
					if (GlobalManager.getRandomValueAbs() % 2 == 1)
					{
						pin2.changeAction( pin2.getDir() + 1, pin2._nPow, 3);
						pin1.changeAction( pin1.getDir() - 1, pin1._nPow, 2, 2);
					}
					else
					{
						pin2.changeAction( pin2.getDir() - 1, pin2._nPow, 4);
						pin1.changeAction( pin1.getDir() + 1, pin1._nPow, 2, 2);
					}
				
					break;
				}	
				case 3:
				case 4:
				{
					pin2.move( (byte)pin2.getDir());
					pin1.move( getReverseDir((byte)pin2.getDir()));
				
					break;
				}												
				}				
				break;
			}
			}
			
		}
	}
	
	private boolean checkCollisionPinToPinAllCrash(GamePin pin1, int index)
	{
		//すでに当たっているものに関しては、判定をしない
		if (((pin1._nCollision >> index) & 0x01) == 0x01)
			return false;
		
		//どちらかが落ちている時も
		if (pin1.getActionType() == 7)
			return false;
		
		if (pin1.isStand() == false)
			return false;
		
		pin1.changeAction(getRandomDir(0, 2), 5, 3);
		pin1.move((byte)getRandomDir(0, 2));
		
		return true;
	}
	
	/**
	 * Wraps one step outside 0..15: -1 becomes 15 and 16 becomes 0.
	 */
	private byte getDirction(int dir)
	{
		if (dir < 0)
			dir += 16;
		else
		if (dir > 15)
			dir -= 16;
		
		return (byte)dir;
	}
	
	private int getRandomDir(int dir, int n)
	{	
		// Picks uniformly from dir-n to dir+n. For example, dir 4 with n 2 gives random%5 of 0..4
		// and a result of 6 down to 2.
		return (dir + n) - GlobalManager.getRandomValueAbs() % (n * 2 + 1);
	}
	
	private byte getReverseDir(byte dir)
	{
		// Opposite of a 16-way direction: 3 becomes 11 and 12 becomes 4.
		return (byte)((dir + 8) % 16);
	}
	
	private void initBall()
	{
		int tx;
		int ty;
		int etx;
		int ety;
		int fn;
		int totalfn;
		byte k;
		int spin;
		
		tx = 0;
		ty = CONST.GAME_PINACT_START_Y;
		etx = 0;
		ety = CONST.GAME_PINACT_START_Y - CONST.GAME_PINACT_TOT_H;
		fn = _cBallThrow.getSpnRunFrame();
		totalfn = _cBallThrow.getSpnRunTotalFrame();
	    k = _cBallThrow.getPower();
	    spin = _cBallThrow.getSpin();
	    
	    int direction = _cBallThrow.getAction();
	    
	    int plus = 0;
	    int plus2 = 0;
	    
	    if (direction == 0)
	    {
    	    // Straight throws map the ball's offset from the canvas half-width in the throw area
    	    // onto the pin area, scaled by half the pin-area width over half the throw-area width.
    	    // The same is done for the end point.
    	    plus = _GM.getDrawer().getCanvasHW() - _cBallThrow.getX();	    
    	    plus = plus * (CONST.GAME_PINACT_START_W >> 1) / (CONST.GAME_THROW_CHECK_W >> 1);	    
    	    tx = _GM.getDrawer().getCanvasHW() - plus;	    
    	    
	    	plus2 = _GM.getDrawer().getCanvasHW() - _cBallThrow.getFinalTX();	    
	    	plus2 = plus2 * (CONST.GAME_PINACT_END_W >> 1) / (CONST.GAME_THROW_END_W >> 1);
	    	etx = _GM.getDrawer().getCanvasHW() - plus2;  
	    }
	    else
	    if (direction == 1)
	    {
	    	// Side throws start at the left edge (1) or the right edge (2), with end x left at 0.
	    	tx = 0;
	    }
	    else
	    if (direction == 2)
	    {
	    	tx = _GM.getDrawer().getCanvasW();
	    }
	    
	    _cBall.initialize(tx,  ty, etx, ety, fn, totalfn, k, spin, direction);
	}
	
	//投球のアニメーション＆当たり判定の計算
	void calculate()
	{
		//投球
		while (_cBallThrow.proc())
		{
			
		}
		
		//移動開始の位置やスピードの設定
		initBall();
		
		//実際の当たり判定
		calculatePinAction();
	}
	
	void setBall(GameBall cBall)
	{
		// Keeps the given reference, and calculate then reads and moves this ball.
		_cBall = cBall;
	}
	
	void setPins(GamePin[] cPins)
	{
		_cPins = cPins;
	}
	
	void setThrowBall(GameBallThrow cBallThrow)
	{
		_cBallThrow = cBallThrow;
	}
}
