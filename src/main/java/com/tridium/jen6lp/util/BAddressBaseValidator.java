package com.tridium.jen6lp.util;

import com.tridium.util.IPAddressUtil;

import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BIValidator;
import javax.baja.util.CannotValidateException;
import javax.baja.util.Lexicon;

import sedona.util.TextUtil;

/**
 * Validates an address base string: it must be IPv4, lie in a private range, and end in .0,
 * checked in that order so each error message reports the first rule broken.
 */
public final class BAddressBaseValidator extends BObject implements BIValidator {

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAddressBaseValidator.class);

  public void validate(BObject addrBase, Context context) throws CannotValidateException {
    // The value must be a BString; any other BObject fails here with a ClassCastException rather
    // than a CannotValidateException.
    final String addrBaseStr = ((BString)addrBase).getString();

    // Make sure it is a valid IPv4 address.
    if(!IPAddressUtil.isIpv4Address(addrBaseStr)) {
      throw new CannotValidateException(lex.getText("addressBase.err.notv4"));
    }

    // Make sure it is an address in one of the private network ranges:
    //     10.0.0.0 - 10.255.255.255
    //     172.16.0.0 - 172.31.255.255
    //     192.168.0.0 - 192.168.255.255
    String[] tokens = TextUtil.split(addrBaseStr, '.');
    // tokens will contain 4 elements, since we've passed IPv4 validation.
    // convert the tokens to int, check to see that fall within one of the
    // private net ranges above
    final int[] tokInt = new int[tokens.length];
    // Parsing only runs after the IPv4 check passed, so each token is expected to be a decimal
    // octet in 0..255.
    for(int i = 0; i < tokens.length; ++i) {
      tokInt[i] = Integer.parseInt(tokens[i]);
    }
    boolean isPrivate = false;
    if((tokInt[0] == 192) && (tokInt[1] == 168)) {
      isPrivate = true;
    }
    else if((tokInt[0] == 172) && (tokInt[1] >= 16) && (tokInt[1] <= 31)) {
      isPrivate = true;
    }
    else if(tokInt[0] == 10) {
      isPrivate = true;
    }
    if(!isPrivate) {
      throw new CannotValidateException(lex.getText("addressBase.err.notpriv"));
    }

    // Make sure that the last octet is 0.
    if(tokInt[3] != 0) {
      String theRest = TextUtil.join(tokens, 0, 3, ".");
      String notLast0 = theRest + ".0";
      throw new CannotValidateException(lex.getText("addressBase.err.last0", new Object[]{ notLast0 }));
    }
  }

  /////////////////////////////////////////////////////////////////
  // Fields and statics
  /////////////////////////////////////////////////////////////////

  private static final Lexicon lex = Lexicon.make(BAddressBaseValidator.class);
}
