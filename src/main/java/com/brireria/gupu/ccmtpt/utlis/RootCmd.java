/*
 * Runs shell commands on the device, either through su by writing the command and an exit line to
 * its standard input, or directly through Runtime.exec. The variants differ in what they return:
 * joined standard output, the process exit code, or a live stream. haveRoot builds on
 * execRootCmdSilent. readAsRoot is static and leaves reading and closing its stream to the caller.
 */
package com.brireria.gupu.ccmtpt.utlis;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Calendar;

/**
 * ROOT命令执行类
 */
public class RootCmd {
	/**
	 * 执行ROOT命令
	 * @param cmd 命令
	 * @param paramProcess 未使用
	 * @return 执行信息
	 */
	public String execRootCmd(final String cmd,Process paramProcess) {
	    // Lines are joined with no separators because readLine strips terminators, so output
	    // "a\nb\n" comes back as "ab". On any exception the text read so far is returned, and
	    // standard error is not read.
	    String srtn = "";
	    Calendar ca = Calendar.getInstance();
	    String logPath = String.valueOf(ca.getTime().getTime());
	    try{
	        Process process = Runtime.getRuntime().exec("su");
	        OutputStream out = process.getOutputStream();
	        DataOutputStream dataOutputStream = new DataOutputStream(out);
	        // The newline makes su run the command and exit ends su after it; the flush pushes both to
	        // su before the blocking read below.
	        dataOutputStream.writeBytes(String.valueOf(cmd) + "\n");
	        dataOutputStream.writeBytes("exit\n");
	        dataOutputStream.flush();
	        InputStream inputStream = process.getInputStream();
	        DataInputStream dataInputStream = new DataInputStream(inputStream);
	        String readLine = "";
	        // readLine returns null once su closes its output after running exit, which ends the
	        // loop.
	        while((readLine = dataInputStream.readLine()) != null){
	            srtn += readLine;
	        }
	        process.waitFor();
	        dataOutputStream.close();
	        out.close();
	        inputStream.close();
	        process.destroy();
	    }catch(Exception e){
	        return srtn;
	    }
	    return srtn;
	}

	/**
	 * 执行ROOT 命令
	 * @param cmd 命令
	 * @return 执行结果（命令的退出码）
	 * @throws Exception
	 */
	public int execRootCmdSilent(String cmd) throws Exception{
	    // Exceptions from exec, the writes or waitFor reach the caller after the finally block
	    // closes the stream and destroys the process. Otherwise the exit code is returned, so a
	    // command that exits with 1 gives 1.
	    int irtn = -1;
	    Calendar ca = Calendar.getInstance();
	    String logPath = String.valueOf(ca.getTime().getTime());
	    Process process = null;
	    DataOutputStream dataOutputStream = null;
	    try{
	        process = Runtime.getRuntime().exec("su");
	        dataOutputStream = new DataOutputStream(process.getOutputStream());
	        dataOutputStream.writeBytes(cmd + "\n");
	        dataOutputStream.writeBytes("exit\n");
	        dataOutputStream.flush();
	        // exit ends su once the command has run; its exit code is the command's.
	        irtn = process.waitFor();
	        process.destroy();
	    }finally{
	        if (dataOutputStream != null) {
	            try {
					dataOutputStream.close();
				} catch (IOException e) {
					
				}
	        }
	        if (process != null) {
				process.destroy();
			}
	    }
	    return irtn;
	}
	
	/**
	 * 执行命令
	 * @param rootStr 命令
	 * @return 进程退出码，出错时为 -1
	 */
	public int execRootCmdSilent1(String rootStr) {
	  
	  // Runs rootStr directly without su, and exec(String) splits it on whitespace with no shell
	  // involved. Standard error is copied to System.out before waitFor, and any exception gives
	  // -1.
	  int brtn = -1;
	  try{
	   Process process = Runtime.getRuntime().exec(rootStr);
	   InputStream stderr = process.getErrorStream();
	   InputStreamReader isr = new InputStreamReader(stderr);
	   BufferedReader br = new BufferedReader(isr);
	   String line = null;
	   while ((line = br.readLine()) != null) {
	    System.out.println(line); 
	   }
	   brtn = process.waitFor();
	  }catch(Exception e){
	   return -1;
	  }
	  return brtn;
	 }
	 
	/**
	 * Same steps as execRootCmdSilent1: direct exec, standard error copied to System.out, exit
	 * code returned, -1 on any exception.
	 */
	public int execRootCmdSilent2(String rootStr) {
	   
	   int brtn = -1;
	   try{
	     Process process = Runtime.getRuntime().exec(rootStr);
	     InputStream stderr = process.getErrorStream();
	     InputStreamReader isr = new InputStreamReader(stderr);
	     BufferedReader br = new BufferedReader(isr);
	      String line = null;
	      while ((line = br.readLine()) != null) {
	        System.out.println(line); 
	     }
	     brtn = process.waitFor();
	   }catch(Exception e){
	     return -1;
	   }
	   return brtn;
	}
	
	//直接执行命令并返回其输出
	public String execRootStr(String rootStr,Process paramProcess) {
		// Runs rootStr without su and joins its standard-output lines with no separators. Standard
		// error is not read, and on an exception the text gathered so far is returned.
		String brtn = "";
		try{
			Process process = Runtime.getRuntime().exec(rootStr);
			InputStream inputStream = process.getInputStream();
			DataInputStream dataInputStream = new DataInputStream(inputStream);
			String readLine = "";
			while((readLine = dataInputStream.readLine()) != null){
			    brtn += readLine;
			}
			process.waitFor();
			inputStream.close();
			process.destroy();
		}catch(Exception e) {
			return brtn;
		}
		return brtn;
	}
	
	/**
	 * 检测是否已经取得ROOT权限
	 * @return
	 * @throws Exception
	 */
	public boolean haveRoot() throws Exception {
	    // Any exit code other than -1 gives true. If su cannot be started, the exception from
	    // execRootCmdSilent reaches the caller instead of a false result.
	    boolean brtn = false;
	    int irtn = this.execRootCmdSilent("echo test");
	    if (irtn != -1) {
	        brtn = true;
	    }
	    return brtn;
	}
	
	public static InputStream readAsRoot( File file) throws Exception {   
	    Process process = null;   
	    process = Runtime.getRuntime().exec("su");   
	    // The caller owns the returned stream and must read it to its end and close it.
	    String cmd = "cat " + file.getAbsolutePath() + "\n";   
	    process.getOutputStream().write(cmd.getBytes());
	    // Closing su's input sends the command and lets su exit after cat, so the stream ends.
	    process.getOutputStream().close();
	    return process.getInputStream();   
	}
}
