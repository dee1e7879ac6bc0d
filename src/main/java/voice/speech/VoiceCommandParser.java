/*
 * Turns the first recognized phrase into a CmdDatas command for the emitter. The phrase is
 * converted from traditional to simplified Chinese, a leading run of 我, 想 and 要 characters is
 * stripped, and the rest goes through a fixed chain of matchers, each tried only while actioned is
 * still false: the VoiceCmdParser, a launcher-app label lookup, numbered switching, fixed playback
 * commands, seeking, and finally a second VoiceCmdParser pass on the stripped phrase. The filled data
 * is emitted once and then completion is sent; when the prefix pattern finds nothing, only
 * completion is sent.
 */
package voice.speech;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import app.util.numeral.ChineseNumberParser;

import app.voice.CmdDatas;
import app.voice.VoiceCmdParser;

import com.zqc.opencc.android.lib.ChineseConverter;
import com.zqc.opencc.android.lib.ConversionType;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class VoiceCommandParser implements ObservableOnSubscribe<CmdDatas>
{
	public final List<String> words;

	public final Context context;

	public VoiceCommandParser(List<String> words, Context context)
	{
		super();

		this.words = words;
		this.context = context;
	}
	
	@Override
	public final void subscribe(final ObservableEmitter<CmdDatas> emitter)
	{
		// words must hold at least one entry; only index 0 is used, and an empty list throws.
		final String voiceCommand  = ChineseConverter.convert(words.get(0), ConversionType.T2S, context);
		final VoiceCmdParser parser = new VoiceCmdParser();

		// Because (.+) needs one character, find fails only on an empty phrase or one made of line
		// terminators. Example: 我想打开X yields 打开X, while 我想要 alone yields 要, since the last group
		// must keep a character.
		Pattern pattern = Pattern.compile("我*[想要]*(.+)");
		Matcher matcher = pattern.matcher(voiceCommand);
		
		CmdDatas data = new CmdDatas();
		
		if(matcher.find())
		{
			String content = matcher.group(matcher.groupCount()).trim();
			// false selects the first pass on the stripped content; the same parser runs again at
			// the end with true on it.
			boolean actioned = parser.parseCommand(content, data, false);
			if(!actioned)
			{
				final String cmdReg = "(运行|打开|启动|进入)(.*)";
				final Pattern cmdPattern = Pattern.compile(cmdReg);
				final Matcher cmdMatcher = cmdPattern.matcher(content);
				// Without a launch verb the whole phrase is taken as the app label
				String appName = content;
				if(cmdMatcher.find())
				{
					// The last group is the text after the verb; it can be empty, which skips the
					// app lookup below.
					appName = cmdMatcher.group(cmdMatcher.groupCount());
				}
				if(!TextUtils.isEmpty(appName))
				{
					PackageManager packageManager = context.getPackageManager();
					Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
					launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					List<ResolveInfo> list = packageManager.queryIntentActivities(launcherIntent, 0);
					int size = list==null?0:list.size();
					for(int i = 0; i < size; i++)
					{
						ResolveInfo resolveInfo = list.get(i);
						CharSequence packageLabel = resolveInfo.loadLabel(packageManager);
						String label = ChineseConverter.convert(packageLabel.toString(), ConversionType.T2S, context);
						// Launcher labels are converted to simplified form too and compared
						// case-insensitively; the first matching activity wins and yields type 2
						// with the spoken name and its package.
						if(label.equalsIgnoreCase(appName))
						{
							data.commandType = 2;
							data.commandTexts = new String[] { appName, resolveInfo.activityInfo.packageName};
							actioned = true;
							break;
						}
					}
				}
				if(!actioned)
				{
					// The pattern is anchored at the start, and the digit run is the last of its
					// six groups. Example: 看第3集 yields cmdArg 3 and commandTexts SWITCH, 3.
					final String switchReg = "^(看|打开|搜(索*)|(切换|跳转)(到*)|(播?放?))第*(\\d+)[集|个|页|台|部]"; 
					final Pattern switchPattern = Pattern.compile(switchReg);
					final Matcher switchMatcher = switchPattern.matcher(content);
					String cmdArg = null;
					if(switchMatcher.find())
					{
						cmdArg = switchMatcher.group(switchMatcher.groupCount());
					}
					else
					{
						final String switchChNumReg = "^(看|打开|搜(索*)|(切换|跳转)(到*)|(播?放?))第*([零一(二|两)三四五六七八九十百千万亿]+)[集|个|页|台|部]"; 
						final Pattern switchChNumPattern = Pattern.compile(switchChNumReg);
						final Matcher switchChNumMatcher = switchChNumPattern.matcher(content);
						if(switchChNumMatcher.find())
						{
							ChineseNumberParser numberParser = new ChineseNumberParser();
							// The last group holds the Chinese numeral text; ChineseNumberParser
							// supplies the digit string used as the switch argument.
							numberParser.parse(switchChNumMatcher.group(switchChNumMatcher.groupCount()));
							cmdArg = numberParser.digits.toString();
						}
					}
					if(!TextUtils.isEmpty(cmdArg))
					{
						data.commandType = 4;
						data.commandTexts = new String[] { "SWITCH", cmdArg};
						actioned = true;
					}

					if(!actioned)
					{
						// The checks below set only commandTexts; commandType 4 is applied once
						// after the chain if any of them matched. PLAY and EXIT require the whole
						// content to be exactly that word, so longer phrases containing them fall
						// through.
						pattern = Pattern.compile("^(播放)$");
						matcher = pattern.matcher(content);
						if(matcher.find())
						{
							data.commandTexts = new String[] {"PLAY"};
						}
						else
						{
							pattern = Pattern.compile("^(退出)$");
							matcher = pattern.matcher(content);
							if(matcher.find())
							{
								data.commandTexts = new String[] {"EXIT"};
							}
							else
							{
								pattern = Pattern.compile("(退出|取消)全屏");
								matcher = pattern.matcher(content);
								if(matcher.find()) 
								{
									data.commandTexts = new String[] {"NON_FULLSCRENN"};
								} 
								else 
								{
									// This must follow the exit check: since (恢复|进入)* is optional,
									// any phrase containing 全屏, including 退出全屏, would match here.
									pattern = Pattern.compile("(恢复|进入)*全屏");
									matcher = pattern.matcher(content);
									if(matcher.find()) 
									{
										data.commandTexts = new String[] {"FULLSCRENN"};
									}
									else
									{
										pattern = Pattern.compile("(暂停|扇平)(播放)?");
										matcher = pattern.matcher(content);
										if(matcher.find()) 
										{
											data.commandTexts = new String[] {"PAUSE"};
										}
										else
										{
											pattern = Pattern.compile("(停止|结束)(播放)?");
											matcher = pattern.matcher(content);
											if(matcher.find()) 
											{
												data.commandTexts = new String[] {"STOP"};
											}
											else
											{
												pattern = Pattern.compile("(开始|恢复)(播放)?");
												matcher = pattern.matcher(content);
												if(matcher.find()) 
												{
													data.commandTexts = new String[] {"RE_PLAY"};
												}
												else
												{
													pattern = Pattern.compile("(上一)(页|部|个|台|频道|节目|影片|集)");
													matcher = pattern.matcher(content);
													if(matcher.find()) 
													{
														data.commandTexts = new String[] {"UP"};
													}
													else
													{
														pattern = Pattern.compile("(下一)(页|部|个|台|频道|节目|影片|集)");
														matcher = pattern.matcher(content);
														if(matcher.find()) 
														{
															data.commandTexts = new String[] {"DOWN"};
														}
													}
												}
											}
										}
									}
								}
							}
						}
						if(data.commandTexts!=null)
						{
							data.commandType = 4;
							actioned = true;
						}
						if(!actioned)
						{
							
							// Every time part is optional, so the verb alone matches and produces
							// a seek of 0. Each alternative in the verb group maps to the same
							// key.
							final String seekreg = "(快退|会退所|会退)(\\d+(个*小时))*(\\d+(分钟*))*(\\d+(秒))*";
							final Pattern seekPattern = Pattern.compile(seekreg);
							Matcher seekMatcher = seekPattern.matcher(content);
							String key = null;
							if(seekMatcher.find())
							{
								key = "REWIND";
							}
							else
							{
								final String seekreg2 = "(快进|会进|外径|爱静|会计)(\\d+(个*小时))*(\\d+(分钟*))*(\\d+(秒))*";
								final Pattern seekPattern2 = Pattern.compile(seekreg2);
								seekMatcher = seekPattern2.matcher(content);
								if(seekMatcher.find())
								{
									key = "FORWARD";
								}
							}
							if(!TextUtils.isEmpty(key))
							{
								// Walks groups 0 to count-1, feeds each non-empty one to
								// VoiceCmdParser.DURATION_PATTERN, and accumulates milliseconds
								// into sum.
								final int count = seekMatcher.groupCount();
								long sum = 0;
								long temp = 1;
								for(int i= 0; i < count; i++) 
								{
									String str = seekMatcher.group(i);
									if(!TextUtils.isEmpty(str))
									{
										final Pattern timePattern = VoiceCmdParser.DURATION_PATTERN;
										final Matcher timeMatcher = timePattern.matcher(str);
										if(timeMatcher.find())
										{
											final int j = timeMatcher.groupCount();
											// Groups are read back to front, so a unit is seen before its number
											for(int k = j - 1; k >= 0; k--) 
											{
												final String s = timeMatcher.group(k);
												if(!TextUtils.isEmpty(s))
												{
													if(VoiceCmdParser.NUMERIC_PATTERN.matcher(s).find()) 
													{
														// temp resets to 1 after each number, so a number
														// with no unit before it in this reversed walk
														// counts as milliseconds. Example: visiting 秒 and
														// then 30 sets temp to 1000 and adds 30000.
														final long cd = Long.parseLong(s);
														sum += (temp*cd);
														temp = 1;
													} 
													else 
													{
														if(s.equals("毫秒"))
														{
															temp = 1;
														} 
														else if(s.equals("秒")) 
														{
															temp = 1000;
														} 
														else if(s.equals("分钟")) 
														{
															temp = 1000 * 60;
														} 
														else
														{
															// endsWith lets counted forms such as 个小时 map to
															// hours as well.
															if(s.endsWith("小时")) 
															{
																temp = 1000 * 60 * 60;
															}
														}
													}
												}
											}
										}
									}
								}
								data.commandType = 4;
								data.commandTexts = new String[] { key, String.valueOf(sum)};
								actioned = true;
							}
							if(!actioned) 
							{
								// The result is ignored; data is still emitted below even when
								// this pass fills nothing.
								parser.parseCommand(content, data, true);
							}
						}
					}
				}
			}
		}
		else
		{
			data = null;
		}
		
		if(data!=null)
		{
			emitter.onNext(data);
		}

		emitter.onComplete();
	}
}
