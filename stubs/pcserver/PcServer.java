/*
 * Stand-in for the PC program that the phone talks to, which can't be had here. It speaks the
 * app's socket protocol over TCP (one GB2312 request line each, TYPE~body), with a local folder
 * playing drive C:.
 * Files, folders and transfers are real; the PC's screen, mouse, keyboard and power are only
 * printed on standard output, never carried out, and it runs no shell command.
 *
 * Start: java stubs/pcserver/PcServer.java <folder> [port]   (port 4035 when left out)
 * A line typed on standard input names a file (C:\... or relative to <folder>) to push to every
 * phone connected with LONGCON~.
 */
package pcserver;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PcServer {
	static final Charset GB2312 = Charset.forName("GB2312");

	private final File mRoot;
	private final PrintStream mOut;
	private final List<Socket> mPhones = new ArrayList<Socket>();
	private ServerSocket mServer;
	private int mMouseX = 0;
	private int mMouseY = 0;

	public PcServer(File root, PrintStream out) {
		mRoot = root;
		mOut = out;
	}

	public static void main(String[] args) throws IOException {
		PcServer server = new PcServer(new File(args[0]), System.out);
		int port = server.listen(args.length > 1 ? Integer.parseInt(args[1]) : 4035);
		System.out.println("listening on " + server.mServer.getInetAddress().getHostAddress() + ":" + port);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			if (!line.trim().isEmpty()) {
				server.push(line.trim());
			}
		}
	}

	/** Listens on all addresses; port 0 takes a free one. Returns the port. */
	public int listen(int port) throws IOException {
		mServer = new ServerSocket(port);
		Thread accept = new Thread(() -> {
			while (!mServer.isClosed()) {
				try {
					Socket socket = mServer.accept();
					new Thread(() -> serve(socket)).start();
				} catch (IOException e) {
					return;
				}
			}
		});
		accept.start();
		return mServer.getLocalPort();
	}

	public void close() throws IOException {
		mServer.close();
		synchronized (mPhones) {
			for (Socket phone : mPhones) {
				phone.close();
			}
		}
	}

	/** Sends the file to every phone on a long connection as a "path?size" task. */
	public void push(String name) throws IOException {
		String path = name.matches("(?i)c:.*") ? name : "C:\\" + name.replace('/', '\\');
		File file = toFile(path);
		if (!file.isFile()) {
			say("no such file: " + path);
			return;
		}
		byte[] task = (path + "?" + file.length()).getBytes(GB2312);
		synchronized (mPhones) {
			for (Socket phone : mPhones) {
				phone.getOutputStream().write(task);
				phone.getOutputStream().flush();
			}
			say("pushed " + path + " to " + mPhones.size() + " phone(s)");
		}
	}

	private void serve(Socket socket) {
		try (socket) {
			InputStream in = socket.getInputStream();
			OutputStream out = socket.getOutputStream();
			String request = readLine(in);
			if (request == null) {
				return;
			}
			String type = request.substring(0, request.indexOf('~') + 1);
			String body = request.substring(type.length());
			if (type.equals("LONGCON~")) {
				say("phone connected: " + body);
				out.write("OK".getBytes(GB2312));
				out.flush();
				synchronized (mPhones) {
					mPhones.add(socket);
				}
				try {
					String ack;
					while ((ack = readLine(in)) != null) {
						say("phone: " + ack);
					}
				} finally {
					synchronized (mPhones) {
						mPhones.remove(socket);
					}
					say("phone disconnected: " + body);
				}
			} else if (type.equals("FILE~")) {
				Files.copy(toFile(body).toPath(), out);
			} else if (type.equals("REVFILE~")) {
				String name = new File(body.substring(0, body.lastIndexOf('|'))).getName();
				out.write("OK".getBytes(GB2312));
				out.flush();
				Files.copy(in, new File(mRoot, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
				say("received " + name);
			} else if (type.equals("INTIME~")) {
				for (String cmd = body; cmd != null; cmd = readLine(in)) {
					mouse(cmd.substring(cmd.indexOf('~') + 1));
				}
			} else if (type.equals("STRING~")) {
				out.write(answer(body).getBytes(GB2312));
			}
		} catch (IOException e) {
			say("connection failed: " + e);
		}
	}

	/** One request or command line in GB2312, without its line end; null at the end of the stream. */
	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1 && b != '\n') {
			line.write(b);
		}
		if (b == -1 && line.size() == 0) {
			return null;
		}
		return new String(line.toByteArray(), GB2312).replace("\r", "");
	}

	private void mouse(String cmd) {
		String[] parts = cmd.split("\\|");
		if (parts[0].equals("MoveMouse")) {
			String[] d = parts[1].split("&");
			mMouseX += Math.round(Float.parseFloat(d[0]));
			mMouseY += Math.round(Float.parseFloat(d[1]));
			say("mouse moved to (" + mMouseX + "," + mMouseY + ")");
		} else if (parts[0].equals("WheelMouse")) {
			say("mouse wheel " + parts[1]);
		} else if (parts[0].equals("LeftMouse")) {
			say("left click at (" + mMouseX + "," + mMouseY + ")");
		} else if (parts[0].equals("RightMouse")) {
			say("right click at (" + mMouseX + "," + mMouseY + ")");
		} else if (parts[0].equals("DoubleLeftMouse")) {
			say("double click at (" + mMouseX + "," + mMouseY + ")");
		} else {
			say("unknown mouse command: " + cmd);
		}
	}

	String answer(String cmd) {
		if (cmd.equals("GetDrive|")) {
			return "[DRIVE:]C:\\";
		} else if (cmd.startsWith("GetFolder|")) {
			return listFolder(toFile(cmd.substring("GetFolder|".length())));
		} else if (cmd.startsWith("OpenFile|")) {
			return print("opened " + cmd.substring("OpenFile|".length()), "已打开");
		} else if (cmd.startsWith("InputText|")) {
			return print("typed: " + cmd.substring("InputText|".length()), "已输入");
		} else if (cmd.equals("KeybdInput|Enter")) {
			return print("pressed Enter", "已按下回车");
		}
		// words as cmd.exe splits them: at spaces, except inside double quotes
		List<String> words = new ArrayList<String>();
		Matcher quoted = Pattern.compile("\"([^\"]*)\"|\\S+").matcher(cmd);
		while (quoted.find()) {
			words.add(quoted.group(1) != null ? quoted.group(1) : quoted.group());
		}
		if (words.isEmpty()) {
			words.add("");
		}
		List<String> args = new ArrayList<String>();
		for (String word : words.subList(1, words.size())) {
			if (!word.startsWith("/")) {
				args.add(word);
			}
		}
		String name = words.get(0).toLowerCase();
		try {
			if (name.equals("shutdown") && words.contains("-s")) {
				return print("shut down", "正在关机");
			} else if (name.equals("shutdown") && words.contains("-l")) {
				return print("logged off", "正在注销");
			} else if (name.equals("shutdown") && words.contains("-r")) {
				return print("restarted", "正在重启");
			} else if (name.equals("rundll32.exe") && cmd.contains("SetSuspendState")) {
				return print("standby", "正在待机");
			} else if (name.equals("ren")) {
				File from = existing(args.get(0));
				return done(from.renameTo(new File(from.getParentFile(), args.get(1))), "已重命名");
			} else if (name.equals("del")) {
				File file = existing(args.get(0));
				return done(file.isFile() && file.delete(), "已删除");
			} else if (name.equals("rd")) {
				File dir = existing(args.get(0));
				deleteTree(dir);
				return done(!dir.exists(), "已删除");
			} else if (name.equals("md")) {
				File dir = toFile(args.get(0));
				if (dir.exists()) {
					return "子目录或文件 " + args.get(0) + " 已经存在。";
				}
				return done(dir.mkdirs(), "已创建");
			} else if (name.equals("copy")) {
				File from = existing(args.get(0));
				Files.copy(from.toPath(), new File(toFile(args.get(1)), from.getName()).toPath(),
						StandardCopyOption.REPLACE_EXISTING);
				return "已复制         1 个文件。";
			} else if (name.equals("xcopy")) {
				File from = existing(args.get(0));
				return "复制了 " + copyContents(from, toFile(args.get(1))) + " 个文件";
			} else if (name.equals("move")) {
				File from = existing(args.get(0));
				Files.move(from.toPath(), new File(toFile(args.get(1)), from.getName()).toPath(),
						StandardCopyOption.REPLACE_EXISTING);
				return "移动了         1 个文件。";
			}
		} catch (IndexOutOfBoundsException e) {
			return "命令语法不正确。";
		} catch (IOException e) {
			return "系统找不到指定的文件。" + e.getMessage();
		}
		return "'" + words.get(0) + "' 不是内部或外部命令，也不是可运行的程序\r\n或批处理文件。";
	}

	private String print(String action, String answer) {
		say(action);
		return answer;
	}

	private static String done(boolean ok, String answer) {
		return ok ? answer : "操作失败。";
	}

	private void say(String line) {
		synchronized (mOut) {
			mOut.println(line);
			mOut.flush();
		}
	}

	/** C:\a\b is <folder>/a/b. */
	File toFile(String path) {
		String rest = path.replaceFirst("(?i)^c:", "").replace('\\', '/');
		return new File(mRoot, rest);
	}

	private File existing(String path) throws IOException {
		File file = toFile(path);
		if (!file.exists()) {
			throw new IOException(path);
		}
		return file;
	}

	private static String listFolder(File dir) {
		File[] all = dir.listFiles();
		if (all == null) {
			return "系统找不到指定的路径。";
		}
		Arrays.sort(all);
		StringBuilder folders = new StringBuilder();
		StringBuilder files = new StringBuilder();
		for (File f : all) {
			StringBuilder side = f.isDirectory() ? folders : files;
			if (side.length() > 0) {
				side.append('|');
			}
			side.append(f.getName());
			if (f.isFile()) {
				side.append(':').append(f.length());
			}
		}
		return "[Folder:]" + (folders.length() > 0 ? folders : "NONE") + "?" + (files.length() > 0 ? files : "NONE");
	}

	private static void deleteTree(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		file.delete();
	}

	private static int copyContents(File from, File to) throws IOException {
		int count = 0;
		to.mkdirs();
		for (File f : from.listFiles()) {
			File target = new File(to, f.getName());
			if (f.isDirectory()) {
				count += copyContents(f, target);
			} else {
				Files.copy(f.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
				count++;
			}
		}
		return count;
	}
}
