/*
 * Simulates one bowling throw to its end in a single call. calculate() first steps the throw until
 * it finishes, then places the ball from the throw's result. It then runs steps that move the ball
 * and pins and resolve ball-to-pin and pin-to-pin hits until nothing moves. The ball, pins and
 * throw must be given through the three setters before calculate() runs. The collision helpers
 * share the scratch rectangle fields and _bCrash, which each call overwrites. Each body's
 * _nCollision bitmask marks the pins it has already hit in the current step.
 */
package c2ma.android.bowling365.Ads.qvga1;

public class GameCalculator {
	private GlobalManager _GM;
	private GameBall _cBall;
	private GamePin []_cPins;
	private GameBallThrow _cBallThrow;
	private int _index;
	
	public GameCalculator() {
		_GM = GlobalManager.getInstance();
	}
	
	private void calculatePinAction() {
		// _index starts at -1 and is incremented at the top of each pass, so it counts steps from
		// 0.
		_index = -1;

		// runs until neither the ball nor any pin is moving any more
		for( boolean bBreak=false; bBreak==false; ) {
			int nCntMove = 0;
			_index++;

			if( _cBall.isShow() ) {
				_cBall.proc();
			}
			
			// Each step has ten sub-steps, and a body moves one unit vector in sub-step ix only
			// while its _nPow is at least ix. For example, _nPow 3 moves in sub-steps 0 to 3, four
			// moves in all, while _nPow 9 or more moves in all ten. Contacts are tested after
			// every small move rather than once per step.
			for( int ix=0; ix<10; ix++) {
				if( _cBall.isShow() ) {
					if( _cBall._nPow >= ix )
						_cBall.moveUnitVector();
				}
				for( int ip=0; ip<10; ip++) {
					if( _cPins[ip].isShow() ) {
						if( _cPins[ip]._nPow >= ix ) {
							_cPins[ip].moveUnitVector();
						}
					}
				}
				for( int ip=0; ip<10; ip++) {
					if( _cBall.isShow() ) {
						if( _cPins[ip].isShow() ) {
							// On the subqcif handset build the random flag is turned off around
							// each collision call and its previous value is restored afterwards.
							if( CONST.bSubqcifHandset ) {
								boolean cacheRandomOnProperty = GlobalManager.isRandomOn();
								GlobalManager.setRandomOn( false );
								checkCollisionBallToPin(_cPins[ip], ip);
								GlobalManager.setRandomOn( cacheRandomOnProperty );
							} else
								checkCollisionBallToPin(_cPins[ip], ip);
						}
					}
				}
				for( int i1=0; i1<10; i1++) {
					if( !_cPins[i1].isShow() )
						continue;
					// Starting i2 at i1+1 tests each unordered pair once per sub-step, and the hit
					// bit i2 is set on pin i1 only.
					for( int i2=i1+1; i2<10; i2++) {
						if( !_cPins[i2].isShow() )
							continue;
						if( CONST.bSubqcifHandset ) {
							boolean cacheRandomOnProperty = GlobalManager.isRandomOn();
							GlobalManager.setRandomOn( false );
							checkCollisionPinToPin( _cPins[i1], _cPins[i2], i2);
							GlobalManager.setRandomOn( cacheRandomOnProperty );
						} else {
							checkCollisionPinToPin( _cPins[i1], _cPins[i2], i2);
						}
					}
				}
			}

			if( _cBall.isShow() ) {
				// Clearing the mask here lets the same pair collide again in the next step.
				_cBall._nCollision=0;
				_cBall.setHistory();
				nCntMove++;
			}

			// A shown ball counts as movement on its own, so the loop ends only once the ball is
			// hidden and no shown pin is moving.
			for( int ix=0; ix<10; ix++) {
				if( _cPins[ix].isShow() ) {
					_cPins[ix].proc();
					if( _cPins[ix].isMoving() ) {
						nCntMove++;
					}
					_cPins[ix]._nCollision=0;
					_cPins[ix].setHistory();
				}
			}

			if( nCntMove==0 )
				bBreak=true;
		}
	}
	
	private int _w1, _h1, _x1, _y1;
	private int _w2, _h2, _x2, _y2;
	private boolean _bCrash;

	// rectangle overlap test: (fsa1, fsa2, fsb1, fsb2) against (sca1, sca2, scb1, scb2) as x, y, w, h
	private boolean checkCollision( 
			int fsa1, int fsa2, int fsb1, int fsb2,
			int sca1, int sca2, int scb1, int scb2 ) {
		// The comparisons are strict, so boxes that only share an edge do not overlap: x 0 with
		// width 10 against x 10 gives 0+10 > 10, which is false.
		if( fsa2 < (sca2+scb2) 
			 && (fsa2+fsb2) > (sca2) 
	         && fsa1 < (scb1+sca1)
	         && (fsa1+fsb1) > (sca1) )
			return true;		
		return false;
	}	
	
	private int _hw1, _hhw1, _cx1;
	private int _hw2, _hhw2, _cx2;
	
	private void checkCollisionBallToPin( GamePin pin, int nIndex ) {
		// Bit nIndex of the ball's mask is set on a hit, so each pin is struck at most once per
		// step.
		if( (_cBall._nCollision >> nIndex & 1) == 1 )	// already crush
			return;

		SprFrameData fd = pin.getFrameData();
		byte nCntDefense = fd._nCntDefense;			

		_bCrash = false;		

		_w1 = _cBall._nW;
		// The ball box drops its top 4 rows and keeps its bottom edge at Y+H/2.
		_h1 = _cBall._nH-4;
		_x1 = _cBall._nX-(_cBall._nW>>1);
		_y1 = _cBall._nY-(_cBall._nH>>1)+4;
		int direction;
		
		// Defense rectangles are offsets from the pin position. The first overlap ends the search
		// and leaves _x2.._h2 holding that rectangle for the direction code below.
		for( int i1 = 0; i1 < nCntDefense; i1++) {
			_x2 = pin._nX + fd._aDefenseX[ i1];
			_y2 = pin._nY + fd._aDefenseY[ i1];
			_w2 = fd._aDefenseW[ i1];
			_h2 = fd._aDefenseH[ i1];

			if( checkCollision( _x1, _y1, _w1, _h1, _x2, _y2, _w2, _h2) == false)	// rect1-rect2
				continue;
			_bCrash = true;
			break;
		}

		if( _bCrash ) {
			_cBall.setCrashFrame();			
			_cBall._nCollision = _cBall._nCollision | 1 << nIndex;		
			
			// The direction is judged from the ball's previous-frame box against the rectangle
			// that was hit.
			_w1 = _cBall._nPreW;
			_h1 = _cBall._nPreH-4;
			_x1 = _cBall._nPreX-(_cBall._nPreW>>1);
			_y1 = _cBall._nPreY-(_cBall._nPreH>>1)+4;

			_hw1 = _w1>>1;
			_hw2 = _w2>>1;

			_hhw1 = _hw1>>1;
			_hhw2 = _hw2>>1;
			
			_cx1 = _x1+_hw1;							// ball center x
			_cx2 = _x2+_hw2;							// pin center x
			// When the ball's center is left of the rectangle, the direction is 3 if the ball's
			// right edge is still left of it, 2 if center plus a quarter width is, and 1
			// otherwise. For example, width 16 with center 10 against rect x 20 gives 18 < 20, so
			// 3. Spin below -3 adds one step, and the right side mirrors this with 13, 14 and 15.
			if( _cx1 < _x2 ) {							// left
				if( (_cx1+_hw1) < _x2 ) 				// left
					direction = 3;
				else {
					if( (_cx1+_hhw1) < _x2 ) 			// left
						direction = 2;
					else
						direction = 1;
				}				
				if( _cBall._nSpn < -3 ) {
					direction++;
					direction = getDirction(direction);
				}
			} else {
				if( _cx1 > (_x2+_w2-1) )	{				// right
					if( (_cx1-_hw1) > (_x2+_w2-1) ) 		// right
						direction = 13;
					else {
						if( (_cx1-_hhw1) > (_x2+_w2-1) ) 	// right
							direction = 14;
						else
							direction = 15;
					}
					if( _cBall._nSpn > 3 ) {
						direction--;
						direction = getDirction(direction);
					}
				} else {									// center
					// This is the centre band: a ball centre within a quarter pin width of the pin
					// centre gives direction 0. For a non-negative random value, the ball's
					// projection then becomes 20 minus 0..39, which is -19..20.
					if( _cx1 < (_cx2-_hhw2) )
						direction = 1;
					else {
						if( _cx1 > (_cx2+_hhw2-1) )
							direction = 15;
						else {	
							direction = 0;
							_cBall.setProjectionX( 20-(GlobalManager.getRandomValueAbs() % 40) );
						}
					}
				}
			}			

			if( direction != 125 ) {
				// Ball power above 7 is halved plus 4, so 10 becomes 9; power of 7 or less passes
				// unchanged.
				pin.changeAction( direction, 
						(_cBall._nPow > 7) ? (_cBall._nPow>>1)+4 : _cBall._nPow, 2);
			}
		}
	}

	private void checkCollisionPinToPin( GamePin pin0, GamePin pin1, int nIndex ) {
		// The check is skipped when either pin has action type 7.
		if(( pin0._nCollision >> nIndex & 1) == 1 || 
			pin0.getActionType() == 7 || pin1.getActionType() == 7)	// already crush
			return;

		SprFrameData fd0 = pin0.getFrameData();
		SprFrameData fd1 = pin1.getFrameData();
		byte nCntDefense0 = fd0._nCntDefense;			
		byte nCntDefense1 = fd1._nCntDefense;

		_bCrash = false;		
		for( int i1 = 0; i1 < nCntDefense0 ; i1++) {
			_x1 = pin0._nX + fd0._aDefenseX[ i1];
			_y1 = pin0._nY + fd0._aDefenseY[ i1];
			_w1 = fd0._aDefenseW[ i1];
			_h1 = fd0._aDefenseH[ i1];
			
			// Spin -1..1 shrinks each pin0 box by 1 per side, and spin ±2 leaves it as is. A
			// larger spin grows it by 3 per side.
			if( _cBall._nSpn >= -2 && _cBall._nSpn <= 2 ) {
				if( _cBall._nSpn == 0 || _cBall._nSpn == 1 || _cBall._nSpn == -1) {	// 직선
					_w1-=2;_h1-=2;
					_x1++;_y1++;
				}
			} else {
				_w1+=6;_h1+=6;
				_x1-=3;_y1-=3;
			}
			
			for( int i2 = 0; i2 < nCntDefense1; i2++) {
				_x2 = pin1._nX + fd1._aDefenseX[ i2];
				_y2 = pin1._nY + fd1._aDefenseY[ i2];
				_w2 = fd1._aDefenseW[ i2];
				_h2 = fd1._aDefenseH[ i2];
				
				if( checkCollision( _x1, _y1, _w1, _h1, _x2, _y2, _w2, _h2) == false)	// first rect1-rect2
					continue;
				_bCrash = true;					
				break;
			}
			if( _bCrash ) {
				break;
			}
		}

		if( _bCrash) {
			pin0._nCollision |= 1 << nIndex;
			
			// pin0 becomes the stronger pin, pin1 the one being hit
			if( pin0._nPow <= pin1._nPow ) {
				GamePin ptmp = pin1;
				pin1 = pin0;
				pin0 = ptmp;
			}

			// The response depends on the weaker pin's action type; types outside -1..4 change
			// nothing. Type -1 nudges it 2 units diagonally away from pin0.
			switch( pin1.getActionType() ) {
			case -1:
				if( pin1._nX < pin0._nX ) {
					if( pin1._nY < pin0._nY )
						pin1.move( -2, -2 );
					else
						pin1.move( -2, 2 );
				} else {
					if( pin1._nY < pin0._nY )
						pin1.move( 2, -2 );
					else
						pin1.move( 2, 2 );
				}
				break;
			case 0:
				// If pin0's power exceeds 5, both pins take random directions within ±2 of pin0's
				// direction. Otherwise pin0 turns 2 steps away from pin1 and is also moved.
				if( pin0._nPow > 5 ) {
					pin1.changeAction( getRandomDir(pin0.getDir(), 2), pin0._nPow, 2);
					pin0.changeAction( getRandomDir(pin0.getDir(), 2), pin0._nPow, 2);
					break;
				}
				pin1.changeAction( getRandomDir(pin0.getDir(), 2), pin0._nPow, 2);
				if( pin1.getCX() < pin0.getCX() ) {
					pin0.changeAction( pin0.getDir()+2, pin0._nPow, 3);
					if( pin1.getBottomY() < pin0.getBottomY() )
						pin0.move( (byte)6 );
					else
						pin0.move( (byte)2 );
				} else {
					pin0.changeAction( pin0.getDir()-2, pin0._nPow, 4);
					if( pin1.getBottomY() < pin0.getBottomY() )
						pin0.move( (byte)10 );
					else
						pin0.move( (byte)14 );
				}
				break;
			case 1:
				// If pin0's power exceeds 2, pin1 is scattered and pin0 adjusts by its own type.
				// Otherwise only pin0 is moved.
				if( pin0._nPow > 2 ) {
					pin1.changeAction( getRandomDir(pin0.getDir(), 2), pin0._nPow, 2);
					
					switch( pin0.getActionType() ) {
					case 2:
						pin0.changeAction( getRandomDir(pin0.getDir(), 1), pin0._nPow, 2);
						break;
					case 3:
						pin0.changeAction( pin0.getDir(), pin0._nPow, 4);
						break;
					case 4:
						pin0.changeAction( pin0.getDir(), pin0._nPow, 3);
						break;
					}
					break;
				}
				if( pin1.getCX() < pin0.getCX() ) {
					if( pin1.getBottomY() < pin0.getBottomY() )
						pin0.move( (byte)6 );
					else
						pin0.move( (byte)2 );
				} else {
					if( pin1.getBottomY() < pin0.getBottomY() )
						pin0.move( (byte)10 );
					else
						pin0.move( (byte)14 );
				}
				break;
			case 2:
				switch( pin0.getActionType() ) {
				case 2:
					// A random parity chooses which way the two pins split, one direction step
					// apart.
					if( GlobalManager.getRandomValueAbs() % 2 == 1 ) {
						pin1.changeAction( pin1.getDir()+1, pin1._nPow, 2);
						pin0.changeAction( pin0.getDir()-1, pin0._nPow, 4);
					} else {
						pin1.changeAction( pin1.getDir()-1, pin1._nPow, 2);
						pin0.changeAction( pin0.getDir()+1, pin0._nPow, 3);
					}
					break;
				case 3:
					pin1.changeAction( getRandomDir(pin1.getDir(), 2), pin1._nPow, 2);
					pin0.changeAction( pin0.getDir()-1, pin0._nPow, 4);
					break;
				case 4:
					pin1.changeAction( getRandomDir(pin1.getDir(), 2), pin1._nPow, 2);
					pin0.changeAction( pin0.getDir()+1, pin0._nPow, 3);
					break;
				}
				break;
			case 3:
			case 4:
				switch( pin0.getActionType() ) {
				case 2:
					if( GlobalManager.getRandomValueAbs() % 2 == 1 ) {
						pin1.changeAction( pin1.getDir()+1, pin1._nPow, 3);
						pin0.changeAction( pin0.getDir()-1, pin0._nPow, 2, 2);
					} else {
						pin1.changeAction( pin1.getDir()-1, pin1._nPow, 4);
						pin0.changeAction( pin0.getDir()+1, pin0._nPow, 2, 2);
					}
					break;
				case 3:
				case 4:
					// pin1 steps along its own direction and pin0 steps the opposite way.
					pin1.move( (byte)pin1.getDir() );
					pin0.move( getReverseDir((byte)pin1.getDir()) );
					break;
				}
				break;
			}
		}
	}
	
	/**
	 * Returns false for a pin already marked, one of type 7, or one not standing. Otherwise the
	 * pin is knocked with power 5 in a random direction within ±2 of 0.
	 */
	private boolean checkCollisionPinToPinAllCrash( GamePin pin, int nIndex ) {
		if(( pin._nCollision >> nIndex & 1) == 1 || 
			pin.getActionType() == 7 )	// already crush
			return false;
		
		if( pin.isStand() == false )
			return false;
		
		pin.changeAction( getRandomDir(0, 2), 5, 3);
		pin.move( (byte)getRandomDir(0, 2) );
		
		return true;		
	}

	// wraps a direction into the range 0..15
	private byte getDirction( int dir ) {
		// Only one turn is wrapped: -1 becomes 15 and 16 becomes 0. Values below -16 or above 31
		// stay out of range.
		if( dir < 0 ) 
			dir+=16;
		else if( dir > 15 ) 
			dir-=16;
		
		return (byte)dir;
	}
	
	private int getRandomDir( int dir, int gap ) {
		// For a non-negative random r the result spans dir-gap..dir+gap; gap 2 gives ±2. The
		// result is not wrapped to 0..15.
		dir += gap - (GlobalManager.getRandomValueAbs() % ((gap<<1)+1));
		return dir;
	}

	private byte getReverseDir( byte nDir ) {
		// This is a half turn: 3 becomes 11 and 12 becomes 4. A negative nDir gives a negative
		// result, because Java's % keeps the dividend's sign.
		return (byte)((nDir+8)%16);
	}
	
	private void initBall() {
		 
		int y = CONST.GAME_PINACT_START_Y;
		int ty = CONST.GAME_PINACT_START_Y-CONST.GAME_PINACT_TOT_H;
		int spnRunFrame = _cBallThrow.getSpnRunFrame();
		int spnRunTotalFrame = _cBallThrow.getSpnRunTotalFrame();
		byte spd = _cBallThrow.getPower();
		int spn = _cBallThrow.getSpin();
		int action = _cBallThrow.getAction();

		int x;
		int tx;

		// Throw action 0 scales the ball's offset from the canvas centre by the ratio of the pin
		// area's width to the throw area's width. This is done for the start x and for the target
		// x. Other actions start at x 0, or at the canvas width for action 2, with target x 0.
		if( action == 0 ) {
			x = _GM.getDrawer().getCanvasHW() -	
				((_GM.getDrawer().getCanvasHW()-_cBallThrow.getX())*(CONST.GAME_PINACT_START_W>>1)/(CONST.GAME_THROW_CHECK_W>>1));
			tx = _GM.getDrawer().getCanvasHW() -	
				((_GM.getDrawer().getCanvasHW()-_cBallThrow.getFinalTX())*(CONST.GAME_PINACT_END_W>>1)/(CONST.GAME_THROW_END_W>>1));
		} else {
			x = ( action == 1 ) ? 0 : 
				(( action == 2 ) ? _GM.getDrawer().getCanvasW() : 0);
			tx = 0;
		}

		_cBall.initialize( x, y, tx, ty, 
				spnRunFrame, spnRunTotalFrame, spd, spn, action);
	}

	void calculate() {
		// proc() is repeated until it returns false, so the throw is complete before the ball is
		// placed.
		while( _cBallThrow.proc() )
			;
		initBall();
		calculatePinAction();		
	}
	
	void setBall( GameBall b ) {
		_cBall = b;
	}
	void setPins( GamePin []pins ) {
		_cPins = pins;
	}
	void setThrowBall( GameBallThrow bt ) {
		_cBallThrow = bt;
	}
}
