/*
 * Carries a set of terminal transaction settings and amounts between processes as a Parcelable:
 * single-byte flags, five byte arrays and two int counters. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in exactly the same order, because a Parcel
 * holds no field names; moving or adding a field on only one side shifts every value after it. The
 * no-argument constructor gives zeroed flags and fixed array sizes, while the full constructor is
 * what the creator uses to rebuild an instance. toString renders the arrays through
 * ByteUtils.toHex.
 */
package com.renletro.terminal;

import android.os.Parcel;
import android.os.Parcelable;
import com.renletro.posbytes.ByteUtils;

public class PosTermInfo implements Parcelable {
	/**
	 * 语言
	 */
	public byte language;
	/**
	 * 收单是否允许结算
	 */
	public byte batchCapture;
	/**
	 * 是否显示随机数
	 */
	public byte showRandNum;
	/**
	 * POS操作的环境
	 */
	public byte posEntryMode;
	/**
	 * 净金额
	 */
	public byte[] amtNet;
	/**
	 * 授权二进制金额
	 */
	public byte[] amtAuthBin;
	/**
	 * 交易金额
	 */
	public byte[] amtTrans;
	/**
	 * 当前批次交易数
	 */
	public int batchTransNum;
	/**
	 * 交易流水号
	 */
	public int transSeqCount;
	/**
	 * 授权码
	 */
	public byte[] authorCode;
	/**
	 * 授权回应码
	 */
	public byte[] authRespCode;
	/**
	 * 应用选择标志
	 */
	public byte appSelFlag;
	/**
	 * 持卡人交互拨号状态
	 */
	public byte cardRefer;
	/**
	 * 强制联机
	 */
	public byte forcedOnline;
	/**
	 * PIN输入被绕过状态
	 */
	public byte bypassPin;
	/**
	 * 是否接了PIN PAD
	 */
	public byte equippedPinPad;
	/**
	 * 是否在同一设备输入密码和消费金额
	 */
	public byte enterAmtSamePad;
	/**
	 * 持卡人是否确认
	 */
	public byte holderConfirm;
	/**
	 * 发卡行参考
	 */
	public byte issuerRefer;
	/**
	 * 是否支持交易通知
	 */
	public byte supportAdvices;
	/**
	 * 是否支持TAC
	 */
	public byte supportTac;
	/**
	 * 是否启用异常文件
	 */
	public byte exceptionFile;
	/**
	 * 默认TDOL
	 */
	public byte defaultTdol;
	/**
	 * 默认DDOL
	 */
	public byte defaultDdol;
	/**
	 * 磁条卡失败转芯片卡
	 */
	public byte magFailToIc;
	/**
	 * 应用数据及流程处理操作要求
	 */
	public byte actionRequired;
	/**
	 * 交易类型
	 */
	public byte transType;
	/**
	 * GetData PIN
	 */
	public byte getDataPin;
	/**
	 * 是否支持PSE选择
	 */
	public byte supportPseSel;
	/**
	 * 限额检查金额累计
	 */
	public byte limitCheckAmtAll;
	/**
	 * 终端是否支持电子现金
	 */
	public byte termEcSupport;

	/**
	 * 保留
	 */
	public byte rfu;

	/**
	 * Android looks up this static CREATOR field by name when unparceling, so it must stay public
	 * static final and keep this name.
	 */
	public static final Parcelable.Creator<PosTermInfo> CREATOR = new Creator<PosTermInfo>() {

		@Override
		public PosTermInfo createFromParcel(Parcel source) {
			// Reads follow writeToParcel exactly: four flag bytes, three arrays, two ints, two
			// arrays, then twenty-one flag bytes.
			byte language = source.readByte();
			byte batchCapture = source.readByte();
			byte showRandNum = source.readByte();
			byte posEntryMode = source.readByte();
			// createByteArray reads the length written with the array, so the result has whatever
			// size the sender had, not necessarily the six bytes the default constructor
			// allocates; a null array sent by writeByteArray comes back as null.
			byte[] amtNet = source.createByteArray();
			byte[] amtAuthBin = source.createByteArray();
			byte[] amtTrans = source.createByteArray();
			int batchTransNum = source.readInt();
			int transSeqCount = source.readInt();
			byte[] authorCode = source.createByteArray();
			byte[] authRespCode = source.createByteArray();
			byte appSelFlag = source.readByte();
			byte cardRefer = source.readByte();
			byte forcedOnline = source.readByte();
			byte bypassPin = source.readByte();
			byte equippedPinPad = source.readByte();
			byte enterAmtSamePad = source.readByte();
			byte holderConfirm = source.readByte();
			byte issuerRefer = source.readByte();
			byte supportAdvices = source.readByte();
			byte supportTac = source.readByte();
			byte exceptionFile = source.readByte();
			byte defaultTdol = source.readByte();
			byte defaultDdol = source.readByte();
			byte magFailToIc = source.readByte();
			byte actionRequired = source.readByte();
			byte transType = source.readByte();
			byte getDataPin = source.readByte();
			byte supportPseSel = source.readByte();
			byte limitCheckAmtAll = source.readByte();
			byte termEcSupport = source.readByte();
			byte rfu = source.readByte();
			// The arguments are passed in the constructor's parameter order; since most are bytes
			// of the same type, the compiler would not catch two swapped ones.
			return new PosTermInfo(language, batchCapture, showRandNum, posEntryMode,
					amtNet, amtAuthBin, amtTrans, batchTransNum, transSeqCount,
					authorCode, authRespCode, appSelFlag, cardRefer, forcedOnline,
					bypassPin, equippedPinPad, enterAmtSamePad, holderConfirm,
					issuerRefer, supportAdvices, supportTac, exceptionFile,
					defaultTdol, defaultDdol, magFailToIc, actionRequired,
					transType, getDataPin, supportPseSel, limitCheckAmtAll,
					termEcSupport, rfu);
		}

		@Override
		public PosTermInfo[] newArray(int size) {
			// Only allocates the array; its slots start as null.
			return new PosTermInfo[size] ;
		}
	};

	@Override
	public int describeContents() {
		// No file descriptors are written, so there are no special contents to report.
		return 0;
	}

	/**
	 * Sets every flag and counter to 0 and allocates the arrays, six bytes each except
	 * authRespCode, which gets two; all array bytes start at zero.
	 */
	public PosTermInfo() {
		super();
		this.language = 0;
		this.batchCapture = 0;
		this.showRandNum = 0;
		this.posEntryMode = 0 ;
		this.amtNet = new byte[6] ;
		this.amtAuthBin = new byte[6];
		this.amtTrans = new byte[6];
		this.batchTransNum = 0;
		this.transSeqCount = 0;
		this.authorCode = new byte[6];
		this.authRespCode = new byte[2];
		this.appSelFlag = 0;
		this.cardRefer = 0;
		this.forcedOnline = 0;
		this.bypassPin = 0;
		this.equippedPinPad = 0;
		this.enterAmtSamePad = 0;
		this.holderConfirm = 0;
		this.issuerRefer = 0;
		this.supportAdvices = 0;
		this.supportTac = 0;
		this.exceptionFile = 0;
		this.defaultTdol = 0;
		this.defaultDdol = 0;
		this.magFailToIc = 0;
		this.actionRequired = 0;
		this.transType = 0;
		this.getDataPin = 0;
		this.supportPseSel = 0;
		this.limitCheckAmtAll = 0;
		this.termEcSupport = 0;
		this.rfu = 0;
	}

	/**
	 * Stores each argument as given; the arrays are kept by reference, so later changes by the
	 * caller show up in this object and in what it writes to a parcel.
	 */
	public PosTermInfo(byte language, byte batchCapture, byte showRandNum,
			byte posEntryMode, byte[] amtNet, byte[] amtAuthBin,
			byte[] amtTrans, int batchTransNum, int transSeqCount,
			byte[] authorCode, byte[] authRespCode, byte appSelFlag,
			byte cardRefer, byte forcedOnline, byte bypassPin,
			byte equippedPinPad, byte enterAmtSamePad, byte holderConfirm,
			byte issuerRefer, byte supportAdvices, byte supportTac,
			byte exceptionFile, byte defaultTdol, byte defaultDdol,
			byte magFailToIc, byte actionRequired, byte transType,
			byte getDataPin, byte supportPseSel, byte limitCheckAmtAll,
			byte termEcSupport, byte rfu) {
		super();
		this.language = language;
		this.batchCapture = batchCapture;
		this.showRandNum = showRandNum;
		this.posEntryMode = posEntryMode;
		this.amtNet = amtNet;
		this.amtAuthBin = amtAuthBin;
		this.amtTrans = amtTrans;
		this.batchTransNum = batchTransNum;
		this.transSeqCount = transSeqCount;
		this.authorCode = authorCode;
		this.authRespCode = authRespCode;
		this.appSelFlag = appSelFlag;
		this.cardRefer = cardRefer;
		this.forcedOnline = forcedOnline;
		this.bypassPin = bypassPin;
		this.equippedPinPad = equippedPinPad;
		this.enterAmtSamePad = enterAmtSamePad;
		this.holderConfirm = holderConfirm;
		this.issuerRefer = issuerRefer;
		this.supportAdvices = supportAdvices;
		this.supportTac = supportTac;
		this.exceptionFile = exceptionFile;
		this.defaultTdol = defaultTdol;
		this.defaultDdol = defaultDdol;
		this.magFailToIc = magFailToIc;
		this.actionRequired = actionRequired;
		this.transType = transType;
		this.getDataPin = getDataPin;
		this.supportPseSel = supportPseSel;
		this.limitCheckAmtAll = limitCheckAmtAll;
		this.termEcSupport = termEcSupport;
		this.rfu = rfu;
	}

	@Override
	public String toString() {
		// Labels in the output differ from the field names, for example bSurportTAC for
		// supportTac, so text that parses this output must use the labels.
		String bLanguage = "bLanguage= "+language+", ";
		String bBatchCapture = "bBatchCapture= "+batchCapture+", ";
		String bShowRandNum = "bShowRandNum= "+showRandNum+", ";
		String POSEntryMode = "POSEntryMode= "+posEntryMode+", ";
		// Arrays go through ByteUtils.toHex, while flags and counters print as signed decimals, so
		// a flag byte of 0x80 shows as -128.
		String AmtNet = "AmtNet= "+ByteUtils.toHex(amtNet)+", ";
		String AmtAuthBin = "AmtAuthBin= "+ByteUtils.toHex(amtAuthBin)+", ";
		String AmtTrans = "AmtTrans= "+ByteUtils.toHex(amtTrans)+", ";

		String BatchTransNum = "BatchTransNum= "+batchTransNum+", ";
		String TransSeqCount = "TransSeqCount= "+transSeqCount+", ";
		String AuthorCode = "AuthorCode= "+ByteUtils.toHex(authorCode);
		String AuthRespCode = "AuthRespCode= "+ByteUtils.toHex(authRespCode);

		String bAppSelFlag = "bAppSelFlag= "+appSelFlag+", ";
		String bCardRefer = "bCardRefer= "+cardRefer+", ";
		String bForcedOnline = "bForcedOnline= "+forcedOnline+", ";
		String bBypassPIN = "bBypassPIN= "+bypassPin+", ";

		String bEquippedPINPAD = "bEquippedPINPAD= "+equippedPinPad+", ";
		String bEnterAmtSamePAD = "bEnterAmtSamePAD= "+enterAmtSamePad+", ";
		String bHolderConfirm = "bHolderConfirm= "+holderConfirm+", ";
		String bIssuerRefer = "bIssuerRefer= "+issuerRefer+", ";

		String bSurportAdvices = "bSurportAdvices= "+supportAdvices+", ";
		String bSurportTAC = "bSurportTAC= "+supportTac+", ";
		String bExceptionFile = "bExceptionFile= "+exceptionFile+", ";
		String bDefaultTDOL = "bDefaultTDOL= "+defaultTdol+", ";

		String bDefaultDDOL = "bDefaultDDOL= "+defaultDdol+", ";
		String MagFailtoIC = "MagFailtoIC= "+magFailToIc+", ";
		String bActionRequired = "bActionRequired= "+actionRequired+", ";
		String bTransType = "bTransType= "+transType+", ";

		String bGetDataPIN = "bGetDataPIN= "+getDataPin+", ";
		String bSurportPSESel = "bSurportPSESel= "+supportPseSel+", ";
		String bLimitCheckAmtAll = "bLimitCheckAmtAll= "+limitCheckAmtAll+", ";
		String bTermEcSpt = "bTermEcSpt= "+termEcSupport+", ";

		String RFU = "RFU= "+rfu;
		// The pieces are joined in field order after the PosTermInfo: prefix, with no separator
		// after the prefix.
		String result = "PosTermInfo:" + bLanguage + bBatchCapture + bShowRandNum + POSEntryMode +
				AmtNet + AmtAuthBin + AmtTrans + BatchTransNum + TransSeqCount +
				AuthorCode + AuthRespCode + bAppSelFlag + bCardRefer + bForcedOnline +
				bBypassPIN + bEquippedPINPAD + bEnterAmtSamePAD + bHolderConfirm + bIssuerRefer +
				bSurportAdvices + bSurportTAC + bExceptionFile + bDefaultTDOL + bDefaultDDOL +
				MagFailtoIC + bActionRequired + bTransType + bGetDataPIN + bSurportPSESel +
				bLimitCheckAmtAll + bTermEcSpt + RFU;
		return result;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here is the wire format; any change must be mirrored in createFromParcel, and
		// both processes need the same field order.
		dest.writeByte(language);
		dest.writeByte(batchCapture);
		dest.writeByte(showRandNum);
		dest.writeByte(posEntryMode);

		// writeByteArray records the length before the bytes, which is how createFromParcel
		// rebuilds arrays of any size.
		dest.writeByteArray(amtNet);
		dest.writeByteArray(amtAuthBin);
		dest.writeByteArray(amtTrans);

		// The two counters are written as full ints between the groups of arrays, matching the
		// readInt calls on the reading side.
		dest.writeInt(batchTransNum);
		dest.writeInt(transSeqCount);

		dest.writeByteArray(authorCode);
		dest.writeByteArray(authRespCode);

		dest.writeByte(appSelFlag);
		dest.writeByte(cardRefer);
		dest.writeByte(forcedOnline);
		dest.writeByte(bypassPin);

		dest.writeByte(equippedPinPad);
		dest.writeByte(enterAmtSamePad);
		dest.writeByte(holderConfirm);
		dest.writeByte(issuerRefer);

		dest.writeByte(supportAdvices);
		dest.writeByte(supportTac);
		dest.writeByte(exceptionFile);
		dest.writeByte(defaultTdol);

		dest.writeByte(defaultDdol);
		dest.writeByte(magFailToIc);
		dest.writeByte(actionRequired);
		dest.writeByte(transType);

		dest.writeByte(getDataPin);
		dest.writeByte(supportPseSel);
		dest.writeByte(limitCheckAmtAll);
		dest.writeByte(termEcSupport);

		// rfu is the last value written and the last one read; a new field added after it must be
		// read after it too.
		dest.writeByte(rfu);
	}
}
